package space.a.a;

import java.util.Collection;

/**
 * Package-side query service. cleanPkgs hands its results to a QueryResultCallback, and the timer
 * from setTimer is how callers bound query time.
 */
public interface PkgQueryService {

	/**
     * 扫描查询服务
     * 
     * @param startTimeElapsed 计时初始时间。
     * @param cancelChecker 用于检查调用方的异步任务是否被取消。
     * @return 方法执行后状态。
     */
    int scan(long startTimeElapsed, boolean queryNet, CancelChecker cancelChecker);

    /**
     * 重置服务。
     */
    void reset();

    /**
     * 用于普通扫描任务文件清理的查询服务
     */
    boolean cleanPkgs(Collection<PkgQueryParam> pkgSet, QueryResultCallback cb, boolean sysAppNeedClean, boolean enableQueryLib);

    /**
     * 添加需要查询的包名
     */
    boolean addPackage(String pkg);

    /**
     * 设置需要查询的路径。
     * @param paths - 路径的String数组。
     */
    boolean addPaths(String[] paths);

    /**
     * 设置计时器。用于控制查询时间。
     * @param timer 计时器的实现。
     */
    void setTimer(ElapsedTimer timer);

    /**
     * 设置是否启用包名查询API。
     * @param enable true: enable, false: disable
     */
    boolean setEnabled(boolean enable);
}
