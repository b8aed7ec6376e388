/*
 * Static wrappers for stream-store temp files, directory creation, named-group lookup and
 * fixed-length process waits. Each one forwards straight to one JDK call.
 */
package org.apache.tika.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

public final class FileIoUtils {

    public static String getIdentifier(final Matcher matcher) {
        return matcher.group("identifier");
    }

    public static Path createTempStreamFile(final FileAttribute[] attrs) throws IOException {
        return Files.createTempFile("TIKA_streamstore_", ".tmp", attrs);
    }

    public static void createDirectories(final Path tmpDir, final FileAttribute[] attrs) throws IOException {
        Files.createDirectories(tmpDir, attrs);
    }

    public static void waitForProcessTenSeconds(final Process process, final TimeUnit timeUnit)
            throws InterruptedException {

            // Waits 10000 of the caller's units, which is ten seconds only when the unit is
            // MILLISECONDS. The result is dropped.
            process.waitFor(10000, timeUnit);
        }

    public static boolean waitForProcessHalfSecondStatus(final Process process, final TimeUnit timeUnit)
            throws InterruptedException {

            // Unlike the method below, this returns waitFor's result: true if the process exited
            // within 500 units, false on timeout.
            return process.waitFor(500, timeUnit);
        }

    public static void waitForProcessHalfSecond(final Process process, final TimeUnit timeUnit)
            throws InterruptedException {

            process.waitFor(500, timeUnit);
        }

}
