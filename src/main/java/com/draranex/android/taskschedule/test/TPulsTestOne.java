/*
 * Drives TPool with named single-thread schedulers and keeps them busy. testTPool, the only test
 * main runs, queues batches of sleeping TTask instances on module_1 to module_4 and subscribes to
 * each scheduler's getTaskResult stream. Every result is mapped to that scheduler's isCacheEmpty,
 * and on true a handler observed on the result scheduler queues another batch. Log lines go to
 * stdout and into a StringBuffer guarded by lockObject, which an Observable.interval timer drains
 * every five seconds into a numbered log file through writeFile. testONe separately shows two
 * threads toggling one HashMap entry under a ReentrantLock.
 */
package com.draranex.android.taskschedule.test;

import com.draranex.android.taskschedule.TLogInterface;
import com.draranex.android.taskschedule.TTaskResult;
import com.draranex.android.taskschedule.task.TTask;
import com.draranex.android.taskschedule.v2.TPool;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class TPulsTestOne {

	public static void main(String[] args) throws InterruptedException {
		testTPool();
	}

	/**
	 * Guards each StringBuffer log buffer: the loggers append under it and the timer reads and
	 * clears under it, so a line appended between toString and setLength(0) cannot be dropped.
	 */
	static final Object lockObject = new Object();

	/**
	 * Holds at most the single key "1" in testONe; the worker threads read and change it only
	 * while holding lock.
	 */
	static Map<String, Boolean> map = new HashMap<>();


	static ReentrantLock lock = new ReentrantLock();
	/**
	 * Starts two endless threads, one putting "1" when the map is empty and one removing it when
	 * it is not, so each change flips the size between 0 and 1; the main thread then prints the
	 * size once a second forever and never returns.
	 */
	private static void testONe() {
		map.put("1", true);

		new Thread(new Runnable() {
			@Override
			public void run() {


				while (true) {
					lock.lock();

					// The emptiness check and the put happen in one lock hold, so the remover
					// cannot empty the map between them and each "put 1" line matches a real
					// change.
					if (map.isEmpty()) {
						map.put("1", true);
						System.out.println("put 1");
					}

					lock.unlock();
				}


			}
		}).start();

		map.put("1", true);

		new Thread(new Runnable() {
			@Override
			public void run() {

				while (true) {
					lock.lock();
					if (!map.isEmpty()) {
						map.remove("1");
						System.out.println("remove 1");
					}
					lock.unlock();
				}
			}
		}).start();

		while (true) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println("map size : " + map.size());
		}
	}

	/**
	 * Same log-file and logger setup as testTPool, but only one module_1 task is queued and no
	 * refill subscriptions are made, so after that task only the flush timer keeps working.
	 */
	private static void testTPoolOne() {
		File f;
		int i = 0;

		StringBuffer logString = new StringBuffer();


		String filePath = "e:\\log\\myTestLog.txt";

		f = new File(filePath);
		// Finds the first free name: if myTestLog.txt and myTestLog1.txt both exist, i goes to 1
		// then 2 and the loop stops at myTestLog2.txt; f and filePath always hold the same name.
		while (f.exists()) {
			i++;
			f = new File("e:\\log\\myTestLog" + i + ".txt");
			filePath = "e:\\log\\myTestLog" + i + ".txt";

		}


		// The lambda below may capture only effectively final locals, and filePath is reassigned
		// in the loop, hence the copy.
		String finalFilePath = filePath;
		// With no scheduler given, interval ticks on RxJava's computation scheduler, first after 5
		// s and then every 5 s, so the file write runs off the caller's thread while holding
		// lockObject.
		Observable.interval(5, TimeUnit.SECONDS)
				.subscribe(aLong -> {
					synchronized (lockObject) {
						String buffered = logString.toString();
						logString.setLength(0);
						writeFile(finalFilePath, buffered, true);
					}
				});


		TPool pool = new TPool();
		pool.generatorSingleScheduler("module_1");
		pool.generatorSingleScheduler("module_2");
		pool.generatorSingleScheduler("module_3");
		pool.generatorSingleScheduler("module_4");

		pool.generatorSingleScheduler("result").getTaskExecuteSchedule();


		pool.settLog(new TLogInterface() {
			@Override
			public void info(String message) {
				// A new SimpleDateFormat per call, because that class is not thread-safe and these
				// callbacks can run on several scheduler threads.
				String log = new SimpleDateFormat("MM-dd hh:mm:ss SSS").format(new Date()) + " " + message;
				System.out.println(log);
				synchronized (lockObject) {
					logString.append(log).append("\n");
				}


			}

			@Override
			public void debug(String message) {
				String log = new SimpleDateFormat("MM-dd hh:mm:ss SSS").format(new Date()) + " " + message;
				System.out.println(log);
				synchronized (lockObject) {
					logString.append(log).append("\n");
				}

			}

			@Override
			public void error(String message) {
				String log = new SimpleDateFormat("MM-dd hh:mm:ss SSS").format(new Date()) + " " + message;
				System.out.println(log);
				synchronized (lockObject) {
					logString.append(log).append("\n");
				}

			}

			// Empty, so a debug flag passed to this logger has no effect; info, debug and error
			// all log alike.
			@Override
			public void setDebugable(boolean isDebugable) {

			}
		});


		// The task prints its thread name around a 100 ms sleep and returns whatever TTask's own
		// executeDirect returns.
		pool.getTScheduler("module_1").taskArrive(new TTask() {
			@Override
			protected TTaskResult executeDirect() {
				System.out.println("module_1 begin 1 " +
						Thread.currentThread().getName());
				try {
					Thread.sleep(100);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.out.println("module_1 end 1 " +
						Thread.currentThread().getName());

				return super.executeDirect();
			}
		});


		try {
			// Blocks for 100,000,000 ms, about 27.8 hours, so the method stays alive while the
			// scheduler and the flush timer run.
			Thread.sleep(100000000L);

		} catch (InterruptedException e) {
			e.printStackTrace();
		}


	}

	private static void testTPool() {

		// StringBuffer methods are each synchronized, but the drain needs toString and
		// setLength(0) as one step, which is why lockObject wraps both.
		StringBuffer logString = new StringBuffer();

		File f;
		int i = 0;


		String filePath = "e:\\log\\myTestLog.txt";

		f = new File(filePath);
		while (f.exists()) {
			i++;
			f = new File("e:\\log\\myTestLog" + i + ".txt");
			filePath = "e:\\log\\myTestLog" + i + ".txt";

		}


		String finalFilePath = filePath;
		Observable.interval(5, TimeUnit.SECONDS)
				.subscribe(aLong -> {
					synchronized (lockObject) {
						String buffered = logString.toString();
						logString.setLength(0);
						writeFile(finalFilePath, buffered, true);
					}
				});


		TPool pool = new TPool();

		pool.generatorSingleScheduler("module_1");
		pool.generatorSingleScheduler("module_2");
		pool.generatorSingleScheduler("module_3");
		pool.generatorSingleScheduler("module_4");
		// resultScheduler is what every refill handler below is observed on.
		Scheduler resultScheduler = pool.generatorSingleScheduler("result").getTaskExecuteSchedule();

		TLogInterface logger = new TLogInterface() {
			@Override
			public void info(String message) {
				String log = new SimpleDateFormat("MM-dd hh:mm:ss SSS").format(new Date()) + " " + message;
				System.out.println(log);
				synchronized (lockObject) {
					logString.append(log).append("\n");
				}
			}

			@Override
			public void debug(String message) {
				String log = new SimpleDateFormat("MM-dd hh:mm:ss SSS").format(new Date()) + " " + message;
				System.out.println(log);
				synchronized (lockObject) {
					logString.append(log).append("\n");
				}
			}

			@Override
			public void error(String message) {
				String log = new SimpleDateFormat("MM-dd hh:mm:ss SSS").format(new Date()) + " " + message;
				System.out.println(log);
				synchronized (lockObject) {
					logString.append(log).append("\n");
				}
			}

			@Override
			public void setDebugable(boolean isDebugable) {
			}
		};
		// Set before any task arrives, so log calls made while these tasks run go through logger and
		// into the file buffer.
		pool.settLog(logger);

		// Queues 16 tasks of 100 ms each on module_1, so at least 1.6 s of work if that scheduler
		// runs them one at a time; m is a per-iteration copy the anonymous class can capture.
		for (int k = 0; k < 16; k++) {
			final int m = k;

			pool.getTScheduler("module_1").taskArrive(new TTask() {
				@Override
				protected TTaskResult executeDirect() {
					System.out.println("module_1 begin " + m + " " +
							Thread.currentThread().getName());
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					System.out.println("module_1 end " + m + " " +
							Thread.currentThread().getName());

					return super.executeDirect();
				}
			});
		}


		// whenever a scheduler's cache runs empty, feed it a new batch of tasks
		pool.getTScheduler("module_1").getTaskResult().map(tTaskResults -> {
			// The result value itself is ignored; what flows on is whether module_1's cache is
			// empty at the moment that result is handled.
			return pool.getTScheduler("module_1").isCacheEmpty();
		})
				.filter(booleans -> {

					// Logs every check, true or false, before false values are dropped, so the log
					// shows how often the cache was found non-empty.
					logger.info("module_1 执行器的缓存是否为空： " + booleans);

					return booleans;
				})
				.observeOn(resultScheduler)
				.subscribe(aBoolean -> {
					// Runs on the result scheduler's thread, so these taskArrive calls come from
					// outside the thread that delivered the result.
					logger.info("module_1重新插入新的任务");
					for (int u = 0; u < 16; u++) {
						// RxJava's Consumer.accept may throw checked exceptions, so the sleep
						// needs no try; 4 ms between arrivals spreads the 16 tasks over about 64
						// ms, letting module_1 start some before the rest arrive.
						Thread.sleep(4);
						final int m = u;
						pool.getTScheduler("module_1").taskArrive(new TTask() {
							@Override
							protected TTaskResult executeDirect() {
								System.out.println("tscheduler1----begin " + m + " " +
										Thread.currentThread().getName());
								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								System.out.println("tscheduler1----end " + m + " " +
										Thread.currentThread().getName());

								return super.executeDirect();
							}
						});
					}

					// After the 16 tasks, 4 more are queued from Schedulers.single() after a 10 ms
					// sleep, so module_1 receives arrivals from two different threads in
					// overlapping time.
					Maybe.just(Integer.valueOf(1)).observeOn(Schedulers.single())
							.subscribe((Consumer<Integer>) integer -> {
								Thread.sleep(10);

								for (int u = 0; u < 4; u++) {
									final int m = u;
									pool.getTScheduler("module_1").taskArrive(new TTask() {
										@Override
										protected TTaskResult executeDirect() {
											System.out.println("tscheduler1----begin " + m + " " +
													Thread.currentThread().getName());
											try {
												Thread.sleep(10);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											System.out.println("tscheduler1----end " + m + " " +
													Thread.currentThread().getName());

											return super.executeDirect();
										}
									});
								}
							});
				});

		// Unlike module_1, the check is logged inside map; each refill adds 5 silent 100 ms tasks.
		pool.getTScheduler("module_2").getTaskResult().map(tTaskResult -> {

			boolean flag = pool.getTScheduler("module_2").isCacheEmpty();
			logger.info("module_2 执行器的缓存是否为空： " + flag);
			return flag;
		})
				.filter(booleans -> {
					return booleans;
				})
				.observeOn(resultScheduler)
				.subscribe(aBoolean -> {
					logger.info("module_2 重新插入新的任务");
					for (int u = 0; u < 5; u++) {
						pool.getTScheduler("module_2").taskArrive(new TTask() {
							@Override
							protected TTaskResult executeDirect() {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								return super.executeDirect();
							}
						});
					}
				});

		pool.getTScheduler("module_3").getTaskResult().map(tTaskResult -> {

			boolean flag = pool.getTScheduler("module_3").isCacheEmpty();
			logger.info("module_3 执行器的缓存是否为空： " + flag);
			return flag;
		})
				.filter(booleans -> {
					return booleans;
				})
				.observeOn(resultScheduler)
				.subscribe(aBoolean -> {
					logger.info("module_3 重新插入新的任务");
					for (int u = 0; u < 5; u++) {
						pool.getTScheduler("module_3").taskArrive(new TTask() {
							@Override
							protected TTaskResult executeDirect() {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								return super.executeDirect();
							}
						});
					}
				});

		pool.getTScheduler("module_4").getTaskResult().map(tTaskResult -> {

			boolean flag = pool.getTScheduler("module_4").isCacheEmpty();
			logger.info("module_4 执行器的缓存是否为空： " + flag);
			return flag;
		})
				.filter(booleans -> {
					return booleans;
				})
				.observeOn(resultScheduler)
				.subscribe(aBoolean -> {
					logger.info("module_4 重新插入新的任务");
					for (int u = 0; u < 5; u++) {
						pool.getTScheduler("module_4").taskArrive(new TTask() {
							@Override
							protected TTaskResult executeDirect() {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								return super.executeDirect();
							}
						});
					}
				});


		// Initial batches for module_2 to module_4, queued after their result subscriptions exist:
		// 10, 15 and 10 tasks of 10 ms, each printing its thread name.
		for (int k = 0; k < 10; k++) {
			final int m = k;
			pool.getTScheduler("module_2").taskArrive(new TTask() {
				@Override
				protected TTaskResult executeDirect() {
					System.out.println("tscheduler2----begin " + m + " " +
							Thread.currentThread().getName());
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					System.out.println("tscheduler2----end " + m + " " +
							Thread.currentThread().getName());

					return super.executeDirect();
				}
			});
		}

		for (int k = 0; k < 15; k++) {
			final int m = k;
			pool.getTScheduler("module_3").taskArrive(new TTask() {
				@Override
				protected TTaskResult executeDirect() {
					System.out.println("tscheduler3----begin " + m + " " +
							Thread.currentThread().getName());
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					System.out.println("tscheduler3----end " + m + " " +
							Thread.currentThread().getName());

					return super.executeDirect();
				}
			});
		}

		for (int k = 0; k < 10; k++) {
			final int m = k;
			pool.getTScheduler("module_4").taskArrive(new TTask() {
				@Override
				protected TTaskResult executeDirect() {
					System.out.println("tscheduler4----begin " + m + " " +
							Thread.currentThread().getName());
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					System.out.println("tscheduler4----end " + m + " " +
							Thread.currentThread().getName());

					return super.executeDirect();
				}
			});
		}


		try {
			Thread.sleep(100000000L);

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * append is passed to FileWriter as its append flag. Each call writes the content and then an empty
	 * line, so an empty flush still adds two line breaks. Exceptions are printed and not rethrown,
	 * and the caller has already cleared its buffer by then.
	 */
	public static void writeFile(String fileName, String content, boolean append) {
		// FileWriter fails with an IOException if the parent directory does not exist; that is
		// printed by the catch below.
		try {
			//打开一个写文件器，构造函数中的第二个参数true表示以追加形式写文件
			FileWriter writer = new FileWriter(fileName, append);
			PrintWriter out = new PrintWriter(writer);
			out.println(content);
			out.println();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
