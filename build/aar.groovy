// Puts every <type>aar</type> dependency on the compile/test class path:
// unpacks it to target/aars/<groupId>-<artifactId>-<version>/, then points the
// resolved artifact at its classes.jar and marks it as class-path material.
// Then generates the libraries' R classes with aapt (Debian's aapt on PATH).
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.extension = 'jar'
jarHandler.language = 'java'

// AARs are built by aapt2; a few of its values-XML idioms are rejected by aapt1. Rewrite them.
def aapt1Compat(File res) {
    if (!res.isDirectory()) return
    res.eachDir { d ->
        if (d.name.startsWith('layout')) { // aapt1 rejects forward references to ids declared later in the file
            d.eachFileMatch(~/.*\.xml/) { f ->
                def t = f.getText('UTF-8'); def n = t.replaceAll(/"@id\//, '"@+id/')
                if (n != t) f.setText(n, 'UTF-8')
            }
        }
        if (!d.name.startsWith('values')) return
        d.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.getText('UTF-8')
            def n = t
                .replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                .replaceAll(/<id\s+name="([^"]+)"\s*><\/id>/, '<item type="id" name="$1"/>')
                // <attr format=".." name="android:x"/> inside a styleable: aapt1 sees a redefinition
                .replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
                .replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
            if (n != t) f.setText(n, 'UTF-8')
        }
    }
}

def unpacked = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def src = a.file
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    def stamp = new File(dir, '.unpacked')
    if (src.name.endsWith('.aar') && (!stamp.exists() || stamp.lastModified() < src.lastModified())) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(src).withCloseable { zf ->
            zf.entries().each { e ->
                def f = new File(dir, e.name)
                if (!f.canonicalPath.startsWith(dir.canonicalPath)) return
                if (e.directory) { f.mkdirs() } else { f.parentFile.mkdirs(); f.withOutputStream { it << zf.getInputStream(e) } }
            }
        }
        aapt1Compat(new File(dir, 'res'))
        stamp.text = src.path
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) { // an AAR without code: give the class path an empty jar
        new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = jarHandler
    unpacked << dir
}
log.info("aar: ${unpacked.size()} AARs put on the class path from ${aarRoot}")

// ---- R classes and the resource apk via aapt (aapt1) ----
// The app's res (src/main/res) is packed over the libraries' res into target/resources.ap_, which
// Robolectric loads through com/android/tools/test_config.properties; the libraries' R classes land in
// target/generated-sources/r. The app's own R is the committed src/main/java/jp/normelio/R.java.
def frameworkRes = project.properties['android.framework.res']
def genDir = new File(target, 'generated-sources/r')
def work = new File(target, 'aapt'); work.mkdirs()
def withRes = unpacked.findAll { new File(it, 'res').isDirectory() && new File(it, 'res').list().length > 0 }
def pkgs = withRes.collect { d -> (new File(d, 'AndroidManifest.xml').text =~ /package\s*=\s*"([^"]+)"/)[0][1] }.unique()
def appPkg = 'jp.normelio'
def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
if (!manifest.exists()) {
    manifest = new File(work, 'AndroidManifest.xml')
    manifest.text = """<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="${appPkg}"><uses-sdk android:minSdkVersion="21"/></manifest>\n"""
}
def appRes = new File(project.basedir, 'src/main/res')
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '-J', genDir.path, '-M', manifest.path, '-I', frameworkRes,
           '--auto-add-overlay', '-F', apk.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
withRes.each { cmd += ['-S', new File(it, 'res').path] }
cmd += ['--extra-packages', pkgs.findAll { it != appPkg }.join(':')]
genDir.deleteDir(); genDir.mkdirs()
new File(work, 'aapt-cmd.txt').text = cmd.join(' \\\n  ') + '\n'
def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def out = p.inputStream.text
def rc = p.waitFor()
new File(work, 'aapt-out.txt').text = out
if (rc != 0) { throw new RuntimeException("aapt failed (rc=${rc}); see ${work}/aapt-out.txt\n" + out.readLines().take(30).join('\n')) }
new File(genDir, appPkg.replace('.', '/') + '/R.java').delete()
if (appRes.isDirectory()) { // public.xml pins attr and anim with their type ids exchanged: swap them back
    def swap = new GroovyClassLoader(getClass().classLoader).parseClass(new File(project.basedir, 'build/SwapTypeIds.groovy'))
    swap.apk(apk, apk)
    swap.javaTree(genDir)
}
project.addCompileSourceRoot(genDir.path)
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${manifest.path}
android_resource_apk=${apk.path}
android_merged_assets=${new File(project.basedir, 'src/main/assets').path}
android_custom_package=${appPkg}
"""
log.info("aapt: R classes for ${pkgs.size()} packages in ${genDir}, resources in ${apk}")
