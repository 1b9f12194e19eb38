/* Stand-in for Atlassian's extras logger, handing on to log4j. */
package com.atlassian.extras.common.log;

public class Logger {

	public static Log getInstance(Class<?> type) {
		org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(type);
		return logger::debug;
	}

	public interface Log {
		void debug(Object message);
	}
}
