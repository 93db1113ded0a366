// build-support/aapt.groovy -- runs in an Android module (gmavenplus, phase initialize), after
// aars.groovy (parent project) has unpacked the module's AARs and set android.aarsDir.
//  * compiles the module's res dirs and the AARs' res with Debian's aapt (v1) against the API-29
//    framework-res.apk into target/aapt/resources.ap_ (assets included with -A);
//  * R.java for the app package (aapt) and for every AAR package that has resources (from the AAR's
//    R.txt, with this build's ids), into target/generated-sources/aapt, added as a source root;
//  * fixed ids: public.xml generated from checked-in R.java files (android.fixedIdR), whose packages
//    get no generated R (it would duplicate the checked-in class); the ids are verified afterwards;
//  * com/android/tools/test_config.properties for Robolectric, in target/generated-test-resources/aapt,
//    added as a test resource dir.
// Properties (module <properties> or -D): android.manifest, android.resDirs (comma list, highest
// precedence first), android.assetsDir, android.fixedIdR (comma list), android.frameworkRes,
// android.transitiveR (true: aapt --extra-packages instead of R.txt-based library R classes),
// android.extraPackages (comma list of packages of the app's own resources that get an R too).
import org.apache.maven.model.Resource

def t0 = System.currentTimeMillis()
def props = [:] + project.properties + session.userProperties   // -D wins
File build = new File(project.build.directory)
File work = new File(build, 'aapt')
File genDir = new File(build, 'generated-sources/aapt')
File testRes = new File(build, 'generated-test-resources/aapt')
File manifest = new File(props['android.manifest'])
File framework = new File(props['android.frameworkRes'] ?: '/usr/share/android-framework-res/framework-res.apk')
List<File> resDirs = (props['android.resDirs'] ?: '').split(',')*.trim().findAll { it }.collect { new File(it) }.findAll { it.isDirectory() }
File assets = props['android.assetsDir'] ? new File(props['android.assetsDir']) : null
List<File> fixedR = (props['android.fixedIdR'] ?: '').split(',')*.trim().findAll { it }.collect { new File(it) }
work.mkdirs()

def run = { List<String> cmd, File out = null ->
    def pb = new ProcessBuilder(cmd).redirectErrorStream(true)
    if (out != null) pb.redirectOutput(out)
    def proc = pb.start()
    String text = out == null ? proc.inputStream.text : ''
    int rc = proc.waitFor()
    if (rc != 0) throw new IllegalStateException("${cmd[0..1].join(' ')} failed (${rc}):\n${text}")
    text
}
if (!framework.isFile() || ['sh', '-c', 'command -v aapt'].execute().waitFor() != 0)
    throw new IllegalStateException("aapt or ${framework} is missing: apt-get install -y aapt android-framework-res")

String appPkg = (manifest.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }

// --- AARs unpacked by aars.groovy, nearest first -------------------------------------------------
if (!props['android.aarsDir']) throw new IllegalStateException('android.aarsDir is not set: run Maven from the parent project (build-support/aars.groovy)')
def aars = new File(props['android.aarsDir'], 'index.tsv').readLines().findAll { it }.collect { it.split('\t') }.collect {
    [coord: it[0], pkg: it[1], dir: new File(it[2]), hasRes: it[3] == 'true', hasR: it[4] == 'true']
}

// --- framework attributes that aapt knows (API 29) -----------------------------------------------
File fwAttrsFile = new File(work, 'framework-attrs.txt')
if (!fwAttrsFile.exists() || fwAttrsFile.lastModified() < framework.lastModified()) {
    File dump = new File(work, 'framework-dump.txt')
    run(['aapt', 'dump', 'resources', framework.path], dump)
    def names = new TreeSet<String>()
    dump.eachLine { l -> def m = l =~ / android:attr\/(\w+):/; if (m.find()) names << m.group(1) }
    dump.delete()
    fwAttrsFile.text = names.join('\n') + '\n'
}
Set<String> fwAttrs = fwAttrsFile.readLines() as Set

// --- library res: rewrite what the API-29 aapt cannot link (e.g. android:lStar, API 31) ---------
// * <attr name="android:X"/> in a declare-styleable -> <attr name="android_X"/>, a stub attr of the
//   app package: the styleable keeps its R field <Styleable>_android_X (as classes.jar expects) and
//   reads as "not set";  * <item name="android:X"> in styles -> dropped;  * android:X="..." in XML
//   files -> dropped.  Also aapt2-only syntax: <id name="x"/> -> <item type="id" name="x"/>.
Set<String> stubs = new TreeSet<>()
String SANITIZER = 'sanitizer-v3'
def unknown = { String n -> !fwAttrs.contains(n) }
aars.findAll { it.hasRes }.each { aar ->
    File stamp = new File(aar.dir, '.sanitized')
    if (stamp.exists() && stamp.readLines()[0] == SANITIZER) { stamp.readLines().drop(1).findAll { it }.each { stubs << it }; return }
    def mine = new TreeSet<String>()
    new File(aar.dir, 'res').eachFileRecurse { File f ->
        if (!f.name.endsWith('.xml')) return
        String s = f.text, o = s
        boolean values = f.parentFile.name.startsWith('values')
        if (values) {
            // aapt2-only shorthand <id name="x"/>
            s = s.replaceAll(/<id\s+name="([^"]+)"\s*(?:\/>|>\s*<\/id>)/) { all, n -> "<item type=\"id\" name=\"${n}\"/>" }
            s = s.replaceAll(/<attr\s+name="android:(\w+)"\s*\/>/) { all, n ->
                if (!unknown(n)) return all
                mine << n
                "<attr name=\"android_${n}\"/>"
            }
            s = s.replaceAll(/(?s)\s*<item\s+name="android:(\w+)"[^>]*?(?:\/>|>.*?<\/item>)/) { all, n -> unknown(n) ? '' : all }
            (s =~ /<attr\s+name="android_(\w+)"\s*\/>/).each { mine << it[1] }   // rewritten by an earlier run
        } else {
            s = s.replaceAll(/\s+android:(\w+)\s*=\s*"[^"]*"/) { all, n -> unknown(n) ? '' : all }
        }
        def refs = (s =~ /\?android:(?:attr\/)?(\w+)/).collect { it[1] }.findAll { unknown(it) }
        if (refs) log.warn("aapt: ${f}: references unknown framework attrs ${refs}")
        if (s != o) f.text = s
    }
    stamp.text = ([SANITIZER] + mine).join('\n') + '\n'
    stubs.addAll(mine)
}
File stubRes = new File(work, 'stub-res')
stubRes.deleteDir()
if (stubs) {
    new File(stubRes, 'values').mkdirs()
    new File(stubRes, 'values/framework-attr-stubs.xml').text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
            stubs.collect { "  <attr name=\"android_${it}\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>" }.join('\n') +
            '\n</resources>\n'
}

// --- fixed ids: public.xml generated from the checked-in R.java files ----------------------------
def realNames = [:]   // R field name -> resource name ("Theme_Demo" -> "Theme.Demo")
resDirs.each { d ->
    d.eachFileRecurse { File f ->
        if (f.parentFile.name.startsWith('values') && f.name.endsWith('.xml'))
            (f.text =~ /<[\w-]+[^>]*?\sname="([^"]+)"/).each { realNames[it[1].replace('.', '_')] = it[1] }
    }
}
def fixed = []          // [type, name, id]
Set<String> fixedPkgs = [] as Set
fixedR.each { File f ->
    String type = null
    f.eachLine { line ->
        def pk = line =~ /^\s*package\s+([\w.]+)\s*;/
        if (pk.find()) { fixedPkgs << pk.group(1); return }
        def c = line =~ /\bclass\s+(\w+)/
        if (c.find()) { type = c.group(1); return }
        def fm = line =~ /\bint\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/
        if (type && type != 'styleable' && fm.find())
            fixed << [type, realNames[fm.group(1)] ?: fm.group(1), Long.decode(fm.group(2)) as long]
    }
}
File publicRes = new File(work, 'public-res')
publicRes.deleteDir()
if (fixed) {
    new File(publicRes, 'values').mkdirs()
    new File(publicRes, 'values/public.xml').text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
            fixed.unique().collect { "  <public type=\"${it[0]}\" name=\"${it[1]}\" id=\"0x${Long.toHexString(it[2])}\"/>" }.join('\n') +
            '\n</resources>\n'
}

// --- aapt package ---------------------------------------------------------------------------------
genDir.deleteDir()
genDir.mkdirs()
File apk = new File(work, 'resources.ap_')
// library R classes: by default one per AAR package, holding the symbols of that AAR's R.txt with the
// ids of this build (as AGP does); android.transitiveR=true instead has aapt write every symbol into
// every package (--extra-packages): simpler, ~15x more generated code.
def libR = aars.findAll { it.hasR && it.pkg && it.pkg != appPkg && !fixedPkgs.contains(it.pkg) }
def extra = libR*.pkg.unique()
// packages of the app's own resources that get an R of their own (aapt --extra-packages)
def appExtra = (props['android.extraPackages'] ?: '').split(',')*.trim().findAll { it }
boolean transitiveR = props['android.transitiveR'] == 'true'
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '-M', manifest.path, '-I', framework.path]
if (fixed) cmd += ['-S', publicRes.path]          // public.xml must be in the first -S dir
resDirs.each { cmd += ['-S', it.path] }
if (stubs) cmd += ['-S', stubRes.path]
aars.findAll { it.hasRes }.each { cmd += ['-S', new File(it.dir, 'res').path] }
if (assets?.isDirectory()) cmd += ['-A', assets.path]
aars.collect { new File(it.dir, 'assets') }.findAll { it.isDirectory() }.each { cmd += ['-A', it.path] }
def extraPackages = (transitiveR ? extra : []) + appExtra
if (extraPackages) cmd += ['--extra-packages', extraPackages.join(':')]
cmd += ['-J', genDir.path, '--output-text-symbols', work.path, '-F', apk.path]
new File(work, 'aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'
String out = run(cmd)
if (out.trim()) log.info('aapt: ' + out.readLines().take(20).join('\n'))

// --- library R classes from the AARs' R.txt, with the ids of the merged table -------------------
int missingSymbols = 0
if (!transitiveR) {
    def ints = [:], arrays = [:]
    new File(work, 'R.txt').eachLine { l ->
        def m = l =~ /^(int|int\[\]) (\w+) (\w+) (.+)$/
        if (!m.matches()) return
        if (m.group(1) == 'int') ints["${m.group(2)} ${m.group(3)}".toString()] = m.group(4)
        else arrays[m.group(3)] = m.group(4)
    }
    def byPkg = [:]   // package -> type -> name -> Java field
    libR.each { aar ->
        def types = byPkg.computeIfAbsent(aar.pkg) { new TreeMap() }
        new File(aar.dir, 'R.txt').eachLine { l ->
            def m = l =~ /^(int|int\[\]) (\w+) (\w+) /
            if (!m.find()) return
            String kind = m.group(1), type = m.group(2), name = m.group(3)
            String value = kind == 'int' ? ints["${type} ${name}".toString()] : arrays[name]
            if (value == null) {
                missingSymbols++
                log.warn("aapt: ${aar.coord}: R.${type}.${name} is not in the merged resources")
                value = kind == 'int' ? '0' : '{ }'
            }
            types.computeIfAbsent(type) { new TreeMap() }[name] = "public static ${kind} ${name} = ${value};"
        }
    }
    byPkg.each { String pkg, Map types ->
        File f = new File(genDir, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.withWriter('UTF-8') { w ->
            w << "/* Generated by build-support/aapt.groovy from the AAR's R.txt. */\npackage ${pkg};\n\npublic final class R {\n"
            types.each { String type, Map fields ->
                w << "    public static final class ${type} {\n"
                fields.values().each { w << '        ' << it << '\n' }
                w << '    }\n'
            }
            w << '}\n'
        }
    }
}

// --- check that the checked-in ids are the ones aapt assigned -------------------------------------
if (fixed) {
    def assigned = [:]
    new File(work, 'R.txt').eachLine { l -> def p = l.split(' '); if (p.length == 4 && p[0] == 'int') assigned["${p[1]}/${p[2]}".toString()] = Long.decode(p[3]) }
    fixed.each { t, n, id ->
        def got = assigned["${t}/${n.replace('.', '_')}".toString()]
        if (got != id) throw new IllegalStateException("aapt: ${t}/${n}: checked-in id 0x${Long.toHexString(id)} but aapt assigned ${got == null ? 'none' : '0x' + Long.toHexString(got)}")
    }
}

// --- Robolectric's build-system API ---------------------------------------------------------------
File cfg = new File(testRes, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def q = { File f -> f.absolutePath.replace('\\', '/') }
cfg.text = """android_merged_manifest=${q(manifest)}
android_resource_apk=${q(apk)}
android_custom_package=${appPkg}
"""
project.addCompileSourceRoot(genDir.absolutePath)
if (!project.testResources.any { it.directory == testRes.absolutePath })
    project.addTestResource(new Resource(directory: testRes.absolutePath))
log.info("aapt: ${aars.count { it.hasRes }} library res dirs, ${extra.size() + 1} R classes (${transitiveR ? 'transitive' : 'from R.txt'}), " +
        "${fixed.size()} fixed ids, framework attr stubs ${stubs} in ${System.currentTimeMillis() - t0} ms")
