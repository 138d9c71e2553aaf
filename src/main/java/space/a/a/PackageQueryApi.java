package space.a.a;

import java.util.Collection;

/**
 * Queries for package names and paths. getShowInfo takes an int sign id and a language for the
 * display texts.
 */
public interface PackageQueryApi {

    /**
     * 单一包名查询接口。
     * @param pkgName 被查询的包名
     * @param queryNet 缓存未命中后是否开启网络查询
     * @param startTimeElapsed 开始调用的elapsed时间
     * @return 查询结果
     */
    PkgNameQueryData queryPkgName(String pkgName, boolean queryNet, long startTimeElapsed);

    /**
     * 获取提示信息。
     */
    ShowInfo getShowInfo(int signId, String language);

    void reset();

    /**
     * 路径查询。
     * @param path 被查询的路径.
     * @param queryNet 缓存未命中是否开启网络查询。
     * @param reportLibFail 联网查询失败时，是否应当上报。
     * @return 路径查询结果。
     */
    DirQueryData[] queryDirs(String path, boolean queryNet, boolean reportLibFail, String language);


	/**
	 * 根据路径规则查询路径。
	 * @param path 被查询的路径.
	 * @param queryCache 是否查询缓存
	 * @return 路径查询结果。
	 */
	DirQueryData[] queryDirsByRule(String path, boolean queryCache, String language);

    /**
     * 批量路径查询，结果通过回调返回。
     * @param pathes 被查询的路径.
     * @param cb 结果回调
     */
    boolean cleanDirs(int startTimeElapsed, Collection<String> pathes, DirQueryCallback cb, boolean queryCache, boolean reportLibFail);

    /**
     * @param startTime 异步任务开始时间
     *
     * @return 方法执行后状态。
     */
    int scan(long startTime, boolean queryNet, CancelChecker cb);

    boolean removePackage(String pkgName);
    boolean addPackage(String pkgName);

	/**
	 * Tests file paths against a FileCheckerData, as carried in DirQueryResult.
	 */
	FileChecker getFileChecker();

    boolean addPathRule(PathRule pr);

	boolean isEnabled();
	void setTimer(ElapsedTimer timer);
}
