// build-support/aars.groovy -- runs once in the parent project (gmavenplus, phase validate), i.e.
// before any module resolves its dependencies. Nothing but Maven's own resolver touches the network.
//
// For every module of the reactor that is not of packaging "pom":
//  1. Dependency type "aar" is mapped to file extension "jar", added to the class path: many
//     androidx POMs declare <type>aar</type>, and Maven would put no AAR on a class path.
//  2. Gradle-like dependency selection, worked out on the raw graph (no conflict resolution) and
//     repeated until stable:
//     * versions: for each groupId:artifactId that the module neither declares nor manages itself
//       (its own <dependencyManagement>, imported BOMs included, stays authoritative), the highest
//       version that any edge, or any dependency POM's own <dependencyManagement> (= Gradle
//       constraints), asks for; a Kotlin-multiplatform root and its -android/-jvm variant get one
//       version. androidx POMs pin siblings with hard ranges ("[1.10.1]") that Maven's nearest-wins
//       cannot reconcile; Gradle takes the highest. Written to managed.tsv (see 4.) and added to
//       the module's dependencyManagement in memory.
//     * variants (Gradle module metadata, .module): a module whose POM does not depend on its
//       Android/JVM variant (Koin, stately, ...) gets that variant ("available-at") added as a
//       dependency of the module; a desktop-JVM publication of a library that also has an Android
//       variant (named by JVM-only POMs such as koin-core-viewmodel-jvm) is excluded from every
//       dependency and its root, i.e. the Android variant, is added instead (variants.tsv).
//  3. For each artifact whose POM says <packaging>aar</packaging>: downloads the .aar and installs
//     its classes.jar (merged with libs/*.jar) as <artifactId>-<version>.jar in the local
//     repository, so plain resolution then finds classes for jar- and aar-typed references alike.
//     A module with <packaging>pom</packaging> referenced as a jar (kotlin-stdlib-common 2.x) gets
//     an empty jar. Done once per version (marker file <id>-<v>.jar.from-aar).
//  4. Unpacks res/, assets/, AndroidManifest.xml, R.txt of each AAR to
//     <parent>/target/aars/<module>/<groupId>_<artifactId>/ and lists them, nearest first, in
//     index.tsv there (coordinates, package, dir, has res, has R.txt) for build-support/aapt.groovy,
//     which finds that dir in the module property android.aarsDir.
import groovy.json.JsonSlurper
import org.apache.maven.RepositoryUtils
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.handler.manager.ArtifactHandlerManager
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.DependencyNode
import org.eclipse.aether.installation.InstallRequest
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.ArtifactResolutionException

import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def t0 = System.currentTimeMillis()
def container = session.container

// 1. <type>aar</type> -> extension jar, on the class path
def aarHandler = new DefaultArtifactHandler('aar')
aarHandler.extension = 'jar'
aarHandler.language = 'java'
aarHandler.addedToClasspath = true
container.lookup(ArtifactHandlerManager).addHandlers(['aar': aarHandler])

RepositorySystem system = container.lookup(RepositorySystem)
def repoSession = session.repositorySession
def types = repoSession.artifactTypeRegistry
File localRepo = repoSession.localRepository.basedir

def resolve = { String g, String a, String ext, String v, repos ->
    system.resolveArtifact(repoSession,
            new ArtifactRequest(new DefaultArtifact(g, a, '', ext, v), repos, null)).artifact.file
}
def tryResolve = { String g, String a, String ext, String v, repos ->
    try { resolve(g, a, ext, v, repos) } catch (ArtifactResolutionException ignored) { null }
}
def ver = { String v -> new ComparableVersion(v) }
// "1.2", "[1.2]", "[1.2,1.2]" -> "1.2"; any other range -> null
def requested = { String v ->
    if (v == null) return null
    def m = v =~ /^\[\s*([^,\[\]()]+?)\s*(?:,\s*\1\s*)?\]$/
    if (m.matches()) return m.group(1)
    v ==~ /[^\[\](),]+/ ? v : null
}
def bump = { Map m, String k, String v -> if (v && (m[k] == null || ver(v) > ver(m[k]))) m[k] = v }
def keyOf = { a -> "${a.groupId}:${a.artifactId}".toString() }
def pomText = [:]      // g:a:v -> POM text
def pomOf = { a, repos ->
    String k = "${a.groupId}:${a.artifactId}:${a.version}"
    if (!pomText.containsKey(k)) {
        File f = tryResolve(a.groupId, a.artifactId, 'pom', a.version, repos)
        pomText[k] = f?.text
    }
    pomText[k]
}
// Gradle module metadata (.module), for modules whose POM says it was published with it
def moduleCache = [:]
def moduleOf = { a, repos ->
    String k = "${a.groupId}:${a.artifactId}:${a.version}"
    if (!moduleCache.containsKey(k)) {
        def json = null
        if (pomOf(a, repos)?.contains('published-with-gradle-metadata')) {
            File mf = tryResolve(a.groupId, a.artifactId, 'module', a.version, repos)
            if (mf != null) json = new JsonSlurper().parse(mf)
        }
        moduleCache[k] = json
    }
    moduleCache[k]
}
// the variants an Android consumer can use: Java API/runtime, release (not debug) build type
def usableVariants = { json ->
    (json?.variants ?: []).findAll {
        it.attributes?.'org.gradle.usage' in ['java-api', 'java-runtime'] &&
                it.attributes?.'com.android.build.api.attributes.BuildTypeAttr' in [null, 'release']
    }
}
def platformsOf = { json -> usableVariants(json).collect { it.attributes?.'org.jetbrains.kotlin.platform.type' } as Set }
// what Gradle picks for an Android consumer: an androidJvm variant, else a jvm one; returns
// [g, a, v] when that variant is published as another module ("available-at"), else null
def variantOf = { a, repos ->
    def usable = usableVariants(moduleOf(a, repos))
    def hit = usable.find { it.attributes?.'org.jetbrains.kotlin.platform.type' == 'androidJvm' } ?:
            usable.find { it.attributes?.'org.jetbrains.kotlin.platform.type' == 'jvm' }
    def at = hit?.'available-at'
    at ? [at.group, at.module, at.version] : null
}
// a JVM (desktop) publication of a multiplatform library that also has an Android variant: Gradle
// would use the Android one. The POM of a JVM-only library (Koin's koin-core-viewmodel-jvm) names
// such publications (lifecycle-viewmodel-savedstate-desktop, ...); returns the root [g, a, v] or null
def androidRootOf = { a, repos ->
    def json = moduleOf(a, repos)
    def c = json?.component
    if (c == null || platformsOf(json) != ['jvm'] as Set) return null
    def rootArtifact = new DefaultArtifact(c.group, c.module, '', 'pom', c.version)
    'androidJvm' in platformsOf(moduleOf(rootArtifact, repos)) ? [c.group, c.module, c.version] : null
}

// Gradle constraints of a Gradle-published POM = its own <dependencyManagement> (a Maven-published
// POM's dependencyManagement, often a parent's, is no constraint for Gradle and is ignored)
def constraintCache = [:]  // g:a:v -> [[g:a, version]]
def constraintsOf = { a, repos ->
    String k = "${a.groupId}:${a.artifactId}:${a.version}"
    if (!constraintCache.containsKey(k)) {
        constraintCache[k] = !pomOf(a, repos)?.contains('published-with-gradle-metadata') ? [] :
                system.readArtifactDescriptor(repoSession, new ArtifactDescriptorRequest(a, repos, null))
                        .managedDependencies.collect { [keyOf(it.artifact), requested(it.artifact.version)] }
    }
    constraintCache[k]
}

// copies the entries of a jar into out, skipping names already written
def copyJar = { ZipFile zf, ZipOutputStream out, Set<String> written ->
    zf.entries().each { ZipEntry e ->
        if (e.directory || e.name ==~ /META-INF\/[^\/]+\.(SF|RSA|DSA|EC)/ || !written.add(e.name)) return
        out.putNextEntry(new ZipEntry(e.name))
        zf.getInputStream(e).withStream { out << it }
        out.closeEntry()
    }
}
def installJar = { String g, String id, String v, Closure fill ->
    File tmp = File.createTempFile("${id}-${v}-", '.jar')
    tmp.withOutputStream { os ->
        new ZipOutputStream(os).withCloseable { ZipOutputStream zos ->
            def written = [] as Set<String>
            fill(zos, written)
            if (written.isEmpty()) { zos.putNextEntry(new ZipEntry('META-INF/')); zos.closeEntry() }
        }
    }
    system.install(repoSession, new InstallRequest().addArtifact(new DefaultArtifact(g, id, '', 'jar', v).setFile(tmp)))
    tmp.delete()
}

int installed = 0, unpacked = 0
// AARs whose own POM cannot be read here (it imports a BOM that is not served): their classes are
// installed as local.aar.<groupId>:<artifactId>:<version> with a POM of no dependencies, and the
// module declares them under that name (parent property android.standaloneAars, a comma list g:a:v)
((project.properties['android.standaloneAars'] ?: '') as String).split(',')*.trim().findAll { it }.each { String coord ->
    def (g, id, v) = coord.split(':')
    String lg = 'local.aar.' + g
    if (tryResolve(lg, id, 'jar', v, project.remoteProjectRepositories) != null) return
    File aar = resolve(g, id, 'aar', v, project.remoteProjectRepositories)
    new ZipFile(aar).withCloseable { ZipFile z ->
        installJar(lg, id, v) { ZipOutputStream zos, Set written ->
            File inner = File.createTempFile('inner-', '.jar')
            z.getInputStream(z.getEntry('classes.jar')).withStream { inner << it }
            new ZipFile(inner).withCloseable { copyJar(it, zos, written) }
            inner.delete()
        }
    }
    File pom = File.createTempFile("${id}-${v}-", '.pom')
    pom.text = "<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion><groupId>${lg}</groupId><artifactId>${id}</artifactId><version>${v}</version></project>\n"
    system.install(repoSession, new InstallRequest().addArtifact(new DefaultArtifact(lg, id, '', 'pom', v).setFile(pom)))
    pom.delete()
    log.info("aars: installed ${coord} as ${lg}:${id}:${v}")
}
for (p in session.projects) {
    if (p.packaging == 'pom') continue
    def repos = p.remoteProjectRepositories
    // kept in the parent's target dir: the module's own "clean" runs after this script
    File outDir = new File(project.build.directory, "aars/${p.artifactId}")
    outDir.mkdirs()
    p.properties['android.aarsDir'] = outDir.absolutePath   // read by aapt.groovy
    def collectRequest = {
        def req = new CollectRequest()
        req.rootArtifact = RepositoryUtils.toArtifact(p.artifact)
        req.repositories = repos
        p.dependencies.each { req.addDependency(RepositoryUtils.toDependency(it, types)) }
        p.dependencyManagement?.dependencies?.each { req.addManagedDependency(RepositoryUtils.toDependency(it, types)) }
        req
    }

    // 2. Gradle-like selection on the raw graph, until stable
    if (p.model.dependencyManagement == null) p.model.dependencyManagement = new org.apache.maven.model.DependencyManagement()
    def ownMgmt = new ArrayList(p.model.dependencyManagement.dependencies)
    def ownDeps = new ArrayList(p.model.dependencies)
    def managed = ownMgmt.collect { keyOf(it) } as Set
    def direct = ownDeps.collectEntries { [keyOf(it), it.version] }
    def rawSession = new DefaultRepositorySystemSession(repoSession)
    rawSession.dependencyGraphTransformer = null                             // keep every edge
    rawSession.setConfigProperty('aether.dependencyManager.verbose', 'true') // keep requested versions
    def added = new TreeMap<String, String>()     // g:a -> version, managed in memory
    def variants = new TreeMap<String, List>()    // g:a of a variant or root to add -> [g, a, v, scope]
    def excluded = new TreeSet<String>()          // g:a of desktop publications, excluded everywhere
    int round = 1
    for (; round <= 10; round++) {
        def highest = [:], constraints = [:], present = [] as Set, mainReach = [] as Set
        def roots = [:]                            // g:a -> artifact, for the variant check
        def visited = [(true): Collections.newSetFromMap(new IdentityHashMap()), (false): Collections.newSetFromMap(new IdentityHashMap())]
        def rawRoot = system.collectDependencies(rawSession, collectRequest()).root
        def queue = new ArrayDeque(rawRoot.children.collect { [it, it.dependency.scope != 'test'] })
        while (!queue.isEmpty()) {
            def (DependencyNode n, boolean main) = queue.poll()
            if (!visited[main].add(n)) continue
            def a = n.artifact
            String k = keyOf(a)
            present << k
            if (main) mainReach << k
            bump(highest, k, a.version)
            bump(highest, k, requested(n.data['premanaged.version'] as String))
            if (!roots.containsKey(k) || ver(a.version) > ver(roots[k].version)) roots[k] = a
            constraintsOf(a, repos).each { ck, cv -> bump(constraints, ck, cv) }
            n.children.each { queue.add([it, main]) }
        }
        constraints.each { k, v -> if (highest[k] != null) bump(highest, k, v) }
        // a multiplatform root and its -android/-jvm variant carry one version
        highest.keySet().findAll { it ==~ /.+-(android|jvm)/ }.each { String k ->
            String rootKey = k.replaceFirst(/-(android|jvm)$/, '')
            if (highest[rootKey] != null) { bump(highest, k, highest[rootKey]); bump(highest, rootKey, highest[k]) }
            bump(highest, k, constraints[rootKey])
        }
        boolean changed = false
        // desktop publications -> excluded, their multiplatform root added instead
        roots.each { String k, a ->
            def r = androidRootOf(a, repos)
            if (r == null) return
            if (excluded.add(k)) changed = true
            String rk = "${r[0]}:${r[1]}"
            String scope = mainReach.contains(k) ? 'compile' : 'test'
            def want = [r[0], r[1], highest[rk] ?: r[2], scope]
            def old = variants[rk]
            if (old == null || old[2] != want[2] || (old[3] == 'test' && scope == 'compile')) { variants[rk] = want; changed = true }
        }
        // variants that the root's POM does not bring
        roots.each { String k, a ->
            if (k ==~ /.+-(android|jvm)/ || excluded.contains(k)) return
            def v = variantOf(a, repos)
            if (v == null) return
            String vk = "${v[0]}:${v[1]}"
            if (present.contains(vk) && !variants.containsKey(vk)) return
            String scope = mainReach.contains(k) ? 'compile' : 'test'
            String version = highest[k] ?: v[2]
            def old = variants[vk]
            if (old == null || old[2] != version || (old[3] == 'test' && scope == 'compile')) {
                variants[vk] = [v[0], v[1], version, scope]
                changed = true
            }
        }
        highest.each { String k, String v ->
            if (managed.contains(k) || direct.containsKey(k) || variants.containsKey(k) || excluded.contains(k)) return
            if (added[k] == null || ver(v) > ver(added[k])) { added[k] = v; changed = true }
        }
        if (!changed) {
            highest.each { String k, String v ->
                if (direct[k] && ver(v) > ver(direct[k]))
                    log.warn("aars: ${p.artifactId}: ${k}:${direct[k]} is declared, a dependency asks for ${v}")
            }
            break
        }
        p.model.dependencyManagement.dependencies = ownMgmt + added.collect { k, v ->
            def (g, id) = k.split(':')
            new org.apache.maven.model.Dependency(groupId: g, artifactId: id, version: v)
        }
        def exclusions = excluded.collect { def (g, id) = it.split(':'); new org.apache.maven.model.Exclusion(groupId: g, artifactId: id) }
        p.model.dependencies = (ownDeps.collect { it.clone() } + variants.values().collect { g, id, v, scope ->
            new org.apache.maven.model.Dependency(groupId: g, artifactId: id, version: v, scope: scope)
        }).each { d -> exclusions.each { d.addExclusion(it.clone()) } }
    }
    new File(outDir, 'managed.tsv').text = added.collect { k, v -> "${k}:${v}\n" }.join('')
    new File(outDir, 'variants.tsv').text = variants.values().collect { it.join('\t') + '\n' }.join('') +
            excluded.collect { "${it}\texcluded\n" }.join('')

    // the module's graph as Maven will now resolve it, nearest first
    DependencyNode root = system.collectDependencies(repoSession, collectRequest()).root
    def order = []
    def seen = [] as Set
    def queue = new ArrayDeque<DependencyNode>(root.children)
    while (!queue.isEmpty()) {
        def n = queue.poll()
        if (seen.add(keyOf(n.artifact))) order << n
        queue.addAll(n.children)
    }

    def index = new StringBuilder()
    for (n in order) {
        def a = n.artifact
        String g = a.groupId, id = a.artifactId, v = a.version
        String pom = pomOf(a, repos)
        if (pom == null) { log.warn("aars: no POM for ${g}:${id}:${v}"); continue }
        def m = pom =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/
        String packaging = m.find() ? m.group(1) : 'jar'
        File dir = new File(localRepo, "${g.replace('.', '/')}/${id}/${v}")
        File marker = new File(dir, "${id}-${v}.jar.from-aar")

        if (packaging == 'pom') {
            // a Gradle module without artifact referenced as a jar: an empty jar, as Gradle sees nothing
            if (marker.exists() || tryResolve(g, id, 'jar', v, repos) != null) continue
            installJar(g, id, v) { zos, written -> }
            marker.text = 'empty\n'
            installed++
            continue
        }
        if (packaging != 'aar') continue
        File aar = tryResolve(g, id, 'aar', v, repos)
        if (aar == null) { log.warn("aars: ${g}:${id}:${v} says packaging aar but has no .aar"); continue }

        // 3. classes.jar (+ libs/*.jar) -> local repository as <id>-<v>.jar, once per version
        if (!marker.exists()) {
            new ZipFile(aar).withCloseable { ZipFile z ->
                installJar(g, id, v) { ZipOutputStream zos, Set written ->
                    def jars = [z.getEntry('classes.jar')] + z.entries().findAll { it.name ==~ /libs\/[^\/]+\.jar/ }
                    jars.findAll { it != null }.each { ZipEntry je ->
                        File inner = File.createTempFile('inner-', '.jar')
                        z.getInputStream(je).withStream { inner << it }
                        new ZipFile(inner).withCloseable { copyJar(it, zos, written) }
                        inner.delete()
                    }
                }
            }
            marker.text = aar.name + '\n'
            installed++
        }

        // 4. Android parts for the aapt step, unpacked once per version
        File target = new File(outDir, "${g}_${id}")
        File stamp = new File(target, '.version')
        if (!stamp.exists() || stamp.text != v) {
            target.deleteDir()
            target.mkdirs()
            new ZipFile(aar).withCloseable { ZipFile z ->
                z.entries().each { ZipEntry e ->
                    if (e.directory || !(e.name ==~ /(res|assets)\/.+|AndroidManifest\.xml|R\.txt|public\.txt/)) return
                    File f = new File(target, e.name)
                    f.parentFile.mkdirs()
                    z.getInputStream(e).withStream { f << it }
                }
            }
            stamp.text = v
            unpacked++
        }
        File manifest = new File(target, 'AndroidManifest.xml')
        def pm = manifest.exists() ? (manifest.text =~ /package\s*=\s*"([^"]+)"/) : null
        String pkg = (pm != null && pm.find()) ? pm.group(1) : ''
        File rtxt = new File(target, 'R.txt')
        index << [g + ':' + id + ':' + v, pkg, target.absolutePath,
                  new File(target, 'res').isDirectory(), rtxt.exists() && rtxt.length() > 0].join('\t') << '\n'
    }
    new File(outDir, 'index.tsv').text = index.toString()
    log.info("aars: ${p.artifactId}: ${round} rounds, ${added.size()} versions managed, ${variants.size()} modules added, ${excluded.size()} excluded, " +
            "${index.toString().readLines().size()} AARs (${installed} jars installed, ${unpacked} unpacked) in ${System.currentTimeMillis() - t0} ms")
}
