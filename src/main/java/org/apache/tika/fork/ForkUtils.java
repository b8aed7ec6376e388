/*
 * Static one-call wrappers used around forking. They read two named groups from a regex match,
 * create a temporary jar in the default temp directory, copy a stream to a path, walk a directory
 * tree with a caller's visitor, and wait briefly on a process.
 */
package org.apache.tika.fork;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import org.apache.tika.io.TikaInputStream;

public final class ForkUtils {

    public static String getMainOrganization(final Matcher matcher) {
        return matcher.group("mainOrganization");
    }

    public static Path createTempJarFile(final FileAttribute[] attrs) throws IOException {
        return Files.createTempFile("apache-tika-fork-", ".jar", attrs);
    }

    public static void copyStreamToPath(TikaInputStream sis, Path path, CopyOption[] copyOptions)
            throws IOException {
        Files.copy(sis, path, copyOptions);
    }

    public static void walkFileTree(final Path tmpRoot, final FileVisitor fileVisitor)
            throws IOException {
        Files.walkFileTree(tmpRoot, fileVisitor);
    }

    public static void  waitForProcessBriefly(final Process process, final TimeUnit timeUnit)
            throws InterruptedException {

            // Waits up to 200 of the caller's units. The exit-or-timeout result of waitFor is
            // dropped.
            process.waitFor(200, timeUnit);
        }

    public static String getSecondOrganization(final Matcher matcher) {
        return matcher.group("secondOrganization");
    }

}
