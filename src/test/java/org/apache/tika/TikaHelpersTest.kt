/*
 * Checks Tika's file and process helpers: temp file names, directory creation, stream copies, tree
 * walks, output redirection, timed waits and kills, and named regex groups. Each test works inside
 * its own TemporaryFolder.
 */
package org.apache.tika

import java.nio.file.*
import java.nio.file.attribute.BasicFileAttributes
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import org.apache.tika.config.ProcessUtils
import org.apache.tika.fork.ForkUtils
import org.apache.tika.io.FileIoUtils
import org.apache.tika.io.TikaInputStream
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class TikaHelpersTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Files.delete throws if the file is missing, so this also proves the file was created.
     */
    private fun name(path: Path) = path.fileName.toString().also { Files.delete(path) }

    @Test
    fun makesTempFilesAndDirectories() {
        val dir = tmp.root.toPath()
        // The three temp-file helpers are told apart by the prefix and suffix that each name must
        // carry.
        assertTrue(name(ForkUtils.createTempJarFile(arrayOf())).matches(Regex("apache-tika-fork-.+\\.jar")))
        assertTrue(name(ProcessUtils.createTempFile(dir, null, arrayOf())).matches(Regex("apache-tika-.+\\.tmp")))
        assertTrue(name(FileIoUtils.createTempStreamFile(arrayOf())).matches(Regex("TIKA_streamstore_.+\\.tmp")))
        // The second call on the existing path must not throw, and the missing parent a is created
        // too.
        FileIoUtils.createDirectories(dir.resolve("a/b"), arrayOf())
        FileIoUtils.createDirectories(dir.resolve("a/b"), arrayOf())
        assertTrue(Files.isDirectory(dir.resolve("a/b")))
    }

    @Test
    fun copiesStreamToPathAndWalksTree() {
        val target = tmp.newFolder("sub").toPath().resolve("out.txt")
        ForkUtils.copyStreamToPath(TikaInputStream.get("one".toByteArray()), target, arrayOf())
        // Without REPLACE_EXISTING a second copy onto an existing file fails; with it, the content
        // is overwritten.
        assertThrows(FileAlreadyExistsException::class.java) {
            ForkUtils.copyStreamToPath(TikaInputStream.get("two".toByteArray()), target, arrayOf())
        }
        ForkUtils.copyStreamToPath(TikaInputStream.get("two".toByteArray()), target, arrayOf(StandardCopyOption.REPLACE_EXISTING))
        assertEquals("two", Files.readString(target))
        val visited = ArrayList<Path>()
        // Only visitFile is recorded, so directories are not counted and out.txt must be the
        // single file seen.
        ForkUtils.walkFileTree(tmp.root.toPath(), object : SimpleFileVisitor<Path>() {
            override fun visitFile(file: Path, attrs: BasicFileAttributes) = FileVisitResult.CONTINUE.also { visited.add(file) }
        })
        assertEquals(listOf(target), visited)
    }

    @Test
    fun redirectsWaitsForAndEndsProcesses() {
        val out = tmp.newFile()
        val builder = ProcessBuilder("echo", "hi")
        ProcessUtils.redirectOutput(builder, out)
        assertTrue(ProcessUtils.waitForProcessLong(builder.start(), SECONDS))
        assertEquals("hi\n", out.readText())
        val sleeper = ProcessBuilder("sleep", "30").start()
        // sleep 30 outlives every short wait: the status waits return false and the void ones
        // return without throwing.
        assertFalse(ProcessUtils.waitForProcessShort(sleeper, MILLISECONDS))
        assertFalse(FileIoUtils.waitForProcessHalfSecondStatus(sleeper, MILLISECONDS))
        ForkUtils.waitForProcessBriefly(sleeper, MILLISECONDS)
        FileIoUtils.waitForProcessHalfSecond(sleeper, MILLISECONDS)
        // With the interrupt flag already set, the wait throws InterruptedException instead of
        // waiting.
        Thread.currentThread().interrupt()
        assertThrows(InterruptedException::class.java) { ProcessUtils.waitForProcessLong(sleeper, SECONDS) }
        // After the forced kill, the wait lets the process exit before isAlive is checked.
        ProcessUtils.destroyForcibly(sleeper)
        FileIoUtils.waitForProcessTenSeconds(sleeper, MILLISECONDS)
        assertFalse(sleeper.isAlive)
    }

    @Test
    fun readsNamedGroups() {
        val pattern = "(?<mainOrganization>\\w+)(?<separator>[.-])(?<secondOrganization>\\w+):(?<identifier>\\d+)"
        // apache.tika:42 splits into apache, the dot, tika and 42, and each helper reads one group
        // by its name.
        val matcher = pattern.toPattern().matcher("apache.tika:42").also { assertTrue(it.matches()) }
        assertEquals("apache", ForkUtils.getMainOrganization(matcher))
        assertEquals(".", ProcessUtils.getSeparator(matcher))
        assertEquals("tika", ForkUtils.getSecondOrganization(matcher))
        assertEquals("42", FileIoUtils.getIdentifier(matcher))
    }
}
