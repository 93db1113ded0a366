// build-support/sources.groovy -- runs in the app module (gmavenplus, phase initialize).
// Lays target/src-main: every file of src/main/java as a symbolic link, less the files and folders
// named in the module property build.excludes (paths relative to src/main/java, one per line,
// '#' starts a comment, a trailing '/' takes a whole folder). kotlinc, javac and kapt compile
// target/src-main, so a file stays out of the build by being named there, never by being changed.
// It also adds stubs/server, the stand-in servers, to the test sources.
import java.nio.file.Files

File src = new File(project.properties['src.root'] as String, 'main/java')
File out = new File(project.build.directory, 'src-main')
def excludes = ((project.properties['build.excludes'] ?: '') as String).readLines()
        .collect { it.replaceFirst(/#.*/, '').trim() }.findAll { it }
def used = [] as Set
out.deleteDir()
int linked = 0, skipped = 0
src.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
    String rel = src.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    def hit = excludes.find { it.endsWith('/') ? rel.startsWith(it) : rel == it }
    if (hit) { used << hit; skipped++; return }
    File link = new File(out, rel)
    link.parentFile.mkdirs()
    Files.createSymbolicLink(link.toPath(), f.toPath().toAbsolutePath())
    linked++
}
(excludes - used).each { log.warn("sources: build.excludes names ${it}, which is not in src/main/java") }
log.info("sources: ${linked} files in the build, ${skipped} left out by build.excludes")
// the stand-in servers (stubs/server, plain Java) are compiled with the tests, which start them
project.addTestCompileSourceRoot(new File(project.basedir, '../stubs/server').canonicalPath)
