package com.ixtenix.funnetworks.exceptions

/**
 * Generic engine exception class
 * This can have a stack trace that is retrieved from the next formatted string array: "file;klass;klass.method;line"
 * @param message the exception message
 * @param stackTraceElements the actual stack trace to show on this exception
 * @see EngineException.getEngineException
 */
open class EngineException(message: String, stackTraceElements: Array<StackTraceElement>): RuntimeException(message) {

	init {
		// This replaces the trace captured at construction with the supplied frames, so the
		// reported trace is the engine's, not this call site's.
		stackTrace = stackTraceElements
	}

	companion object {

		/**
		 * Factory method to create an [EngineException] with stack trace.
		 * The stack trace format should be an array of strings following the next template:
		 * '<file>;<class>;<class.method>;line' where line can be non-digits or omitted
		 * (mapped to -1 as unreadable)
		 * @param message exception message
		 * @param stackTrace stack trace formatted as mentioned above
		 */
		@JvmStatic
		fun getEngineException(message: String, stackTrace: Array<String>): EngineException {
			// Each raw entry is split on ";" into file, class, method and line. For example,
			// "A.kt;Foo;Foo.bar;12" becomes a frame at line 12 of A.kt.
			val stackTraceElements = stackTrace.map { rawElement ->
				val elements = rawElement.split(";")

				// Missing fields become empty strings, so a short or empty entry still yields a
				// frame instead of throwing.
				val file = elements.getOrNull(0) ?: ""
				val klass = elements.getOrNull(1) ?: ""
				val method = elements.getOrNull(2)
				// A line that is missing or not a number maps to -1, which is the value
				// StackTraceElement treats as unknown.
				val line = elements.getOrNull(3)?.toIntOrNull() ?: -1

				StackTraceElement(file, klass, method, line)
			}.toTypedArray()

			return EngineException(message, stackTraceElements)
		}
	}
}
