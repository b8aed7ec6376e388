/*
 * Thin static wrappers around process, temp-file and regex calls. Each method forwards to one JDK
 * call with a fixed argument, such as the temp-file prefix, a group name or a wait length. No
 * state is shared between them.
 */
package org.apache.tika.config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

public final class ProcessUtils {

    public static String getSeparator(final Matcher matcher) {
        return matcher.group("separator");
    }

    public static Path createTempFile(final Path dir, final String suffix, final FileAttribute[] attrs)
            throws IOException {
        return Files.createTempFile(dir, "apache-tika-", suffix, attrs);
    }

    public static void destroyForcibly(final Process process) {
        process.destroyForcibly();
    }

    public static void redirectOutput(final ProcessBuilder builder, final File file) {
        builder.redirectOutput(file);
    }

    public static boolean waitForProcessLong(final Process process, final TimeUnit timeUnit) {
        try {
            // The 60000 count is read in the caller's unit, so MILLISECONDS gives a one-minute
            // wait. True means the process exited and false means the wait ran out. Catching
            // Throwable lets an InterruptedException pass through rethrow without being declared.
            return process.waitFor(60000L, timeUnit);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean waitForProcessShort(final Process process, final TimeUnit timeUnit)
            throws InterruptedException {
        return process.waitFor(30L, timeUnit);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
