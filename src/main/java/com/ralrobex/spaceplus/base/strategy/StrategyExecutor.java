/*
 * Process-wide singleton that starts the cleanup and database-update strategies on a shared thread
 * pool. It owns one instance of each strategy, so a strategy's state persists across calls.
 * runStrategy submits the strategy for a given flag. runPending drains a queue that the
 * constructor seeds with the database-update strategy. Both paths skip a strategy whose state is
 * RUNNING, so START and FINISH strategies can be submitted again.
 */
package com.ralrobex.spaceplus.base.strategy;

import com.ralrobex.spaceplus.base.strategy.NetStrategy.StateValue;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.ThreadPool;

import java.util.LinkedList;
import java.util.Queue;

public class StrategyExecutor {
	private static final String TAG = StrategyExecutor.class.getSimpleName();

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static volatile StrategyExecutor INSTANCE = new StrategyExecutor();

	/**
	 * A FIFO queue of strategies waiting for runPending.
	 */
	private Queue<NetStrategy> strategyQueue = new LinkedList<NetStrategy>();

	private StrategyExecutor() {
		init2();
		NLog.i(TAG," StrategyExecutor() construct init()");
	}

	public static StrategyExecutor getInstance() {
		return INSTANCE;
	}

	/**
	 * Instance initializers run before the constructor body, so these strategies already exist
	 * when the constructor calls init2 and queues updateDbStrategy.
	 */
	AppCacheStrategy appCacheStrategy = new AppCacheStrategy();
	JunkByDirStrategy junkByDirStrategy = new JunkByDirStrategy();
	ResidualPkgStrategy  junkByPkgStrategy = new ResidualPkgStrategy();
	SystemCacheStrategy  sysCacheStrategy = new SystemCacheStrategy();
	UpdateDbStrategy   updateDbStrategy = new UpdateDbStrategy();



	/**
	 * Queues the database update so that the first runPending, called on Wi-Fi connect, submits
	 * it.
	 */
	public void init2() {
		NLog.i(TAG," StrategyExecutor() init() ");
		strategyQueue.offer(updateDbStrategy);
	}

	/**
	 * 取出队列中的所有策略，不在运行中的提交执行
	 */
	public void runPending() {
	    // Each strategy is polled off the queue whether or not it is submitted, so one that is
	    // RUNNING is dropped rather than kept. Only init2 offers to the queue here, so after one
	    // drain further calls do nothing until init2 runs again.
	    for (NetStrategy strategy = strategyQueue.poll(); strategy != null; strategy = strategyQueue.poll()) {
	        if (strategy.getState() != StateValue.RUNNING) {
	            ThreadPool.execute(strategy);
	        }
	    }
	}

	/**
	 * The check-then-submit pattern is the same for every flag. For example, SysCache while
	 * sysCacheStrategy is RUNNING does nothing, while SysCache in START or FINISH hands it to
	 * ThreadPool.execute.
	 */
	public void runStrategy(StrategyFlag flag) {
		switch(flag) {
			case AppCache: 
			   if(appCacheStrategy.getState() != StateValue.RUNNING) {
			   	   ThreadPool.execute(appCacheStrategy);
			   }
				break;
			case JunkByDir:
				if(junkByDirStrategy.getState() != StateValue.RUNNING) {
					ThreadPool.execute(junkByDirStrategy);
				}
				break;
			case JunkByPkg:
				if(junkByPkgStrategy.getState() != StateValue.RUNNING) {
					ThreadPool.execute(junkByPkgStrategy);
				}
				break;
			case SysCache:
				if(sysCacheStrategy.getState() != StateValue.RUNNING) {
					ThreadPool.execute(sysCacheStrategy);
				}
			   break;
			   case UpdateDb:
					if(updateDbStrategy.getState() != StateValue.RUNNING) {
						ThreadPool.execute(updateDbStrategy);
					}
					break;
			default:
				break;
	   }
	}

	public enum StrategyFlag {
		AppCache,JunkByDir,JunkByPkg,SysCache,UpdateDb
	}
}
