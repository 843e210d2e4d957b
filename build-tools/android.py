#!/usr/bin/env python3
"""Android build step for Maven: puts the classes of the app's AARs on the class path and links the
resources with Debian's aapt (v1), writing R.java for every package and the resource apk that
Robolectric loads.

usage: android.py <project dir> <target dir> <framework-res.apk>
Reads <target>/aars-main.txt and <target>/aars-test.txt, written by maven-dependency-plugin, and the
AARs fetched as files into <target>/downloaded-aars.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

project, target, framework = sys.argv[1:4]
# The code's R package. The manifest's package is the flavour's application id, whose R the code
# also uses.
APP_PACKAGE = "com.galreria.ultimatechallenge"
EXTRA_APP_PACKAGES = ["com.galreria.ultimatechallenge.pushups"]

aar_dir = os.path.join(target, "aar")
gen_dir = os.path.join(target, "generated-sources", "r")
classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")


def read_paths(name):
    path = os.path.join(target, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p]


def extract_jar(jar, dest, zf=None):
    """Unzips a jar's classes into dest. Kotlin module files stay: kotlinc reads them."""
    with (zipfile.ZipFile(jar) if zf is None else zf) as z:
        for entry in z.namelist():
            if entry.endswith("/"):
                continue
            if entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                continue
            z.extract(entry, dest)


def unpack(aar, dest_classes):
    """Unpacks one AAR: its jars into dest_classes, its res/ and manifest under target/aar."""
    name = os.path.basename(aar)[:-len(".aar")]
    out = os.path.join(aar_dir, name)
    if not os.path.exists(os.path.join(out, ".done")):
        shutil.rmtree(out, ignore_errors=True)
        os.makedirs(out)
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry.startswith("res/") or entry in ("AndroidManifest.xml", "R.txt"):
                    z.extract(entry, out)
                elif entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    jar = z.extract(entry, os.path.join(out, "jars"))
                    extract_jar(jar, dest_classes)
        if os.path.isdir(os.path.join(out, "res")):
            rewrite_res(os.path.join(out, "res"))
        open(os.path.join(out, ".done"), "w").close()
    return out


MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
ID_DECL = re.compile(r'<id\s+name="([^"]+)"\s*/>')
PERCENT_DIMEN = re.compile(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)\s*</dimen>')
ANDROID_ATTR_FORMAT = re.compile(r'<attr\s+(?:format="[^"]*"\s+)?(name="android:[^"]+")(?:\s+format="[^"]*")?')


def rewrite_res(res):
    """Rewrites a copy of a library's res/ from AAPT2-only syntax to what aapt v1 reads, keeping
    its meaning."""
    files = []
    for root, _, names in os.walk(res):
        files += [os.path.join(root, n) for n in names if n.endswith(".xml")]
    macros = {}
    for f in files:
        for m in MACRO.finditer(open(f, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()
    for f in files:
        text = open(f, encoding="utf-8").read()
        new = MACRO.sub("", text)
        for name, value in macros.items():
            new = new.replace('"@macro/%s"' % name, '"%s"' % value)
            new = new.replace(">@macro/%s<" % name, ">%s<" % value)
        new = ID_DECL.sub(r'<item type="id" name="\1"/>', new)
        new = PERCENT_DIMEN.sub(r'<item type="dimen" name="\1">\2</item>', new)
        new = ANDROID_ATTR_FORMAT.sub(r"<attr \1", new)
        if os.path.basename(os.path.dirname(f)).startswith("layout"):
            new = re.sub(r'"@id/', '"@+id/', new)
        if new != text:
            open(f, "w", encoding="utf-8").write(new)


def manifest_package(out):
    manifest = os.path.join(out, "AndroidManifest.xml")
    if not os.path.exists(manifest):
        return None
    m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    return m.group(1) if m else None


def run(cmd):
    result = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout)
        sys.exit("failed: " + " ".join(cmd[:3]))


def newest(*paths):
    """Latest modification time under the given files and folders."""
    times = [0.0]
    for path in paths:
        for root, _, names in os.walk(path):
            times += [os.path.getmtime(root)] + [os.path.getmtime(os.path.join(root, n)) for n in names]
        if os.path.isfile(path):
            times.append(os.path.getmtime(path))
    return max(times)


def main():
    main_aars = read_paths("aars-main.txt")
    # AARs fetched as files (their poms cannot be resolved), unpacked like the others.
    downloaded = os.path.join(target, "downloaded-aars")
    if os.path.isdir(downloaded):
        main_aars += sorted(os.path.join(downloaded, f) for f in os.listdir(downloaded) if f.endswith(".aar"))
    test_aars = [a for a in read_paths("aars-test.txt") if a not in main_aars]
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    res_dirs, packages = [], []
    for aar in main_aars:
        out = unpack(aar, classes)
        r_txt = os.path.join(out, "R.txt")
        package = manifest_package(out)
        # The old support library is only on the class path for a library that predates AndroidX
        # (ShowcaseView); its resources are the same as androidx.core's under older formats.
        if package and package.startswith("android.support."):
            continue
        if os.path.isdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))
        if package and os.path.exists(r_txt) and os.path.getsize(r_txt) > 0 and package not in packages:
            packages.append(package)
    for aar in test_aars:
        unpack(aar, test_classes)

    apk = os.path.join(target, "resources.ap_")
    if os.path.exists(apk) and os.path.isdir(gen_dir) and os.path.getmtime(apk) > newest(
            os.path.join(project, "src", "main", "res"), os.path.join(project, "src", "main", "assets"),
            os.path.join(project, "src", "main", "AndroidManifest.xml"),
            os.path.join(project, "build-tools"), os.path.join(project, "pom.xml")):
        return  # resources unchanged since the last link

    # Framework resources newer than API 29, declared under their android-all ids.
    ext_apk = os.path.join(target, "android-ext.apk")
    run(["aapt", "package", "-f", "-x", "-M", os.path.join(project, "build-tools", "android-ext",
        "AndroidManifest.xml"), "-S", os.path.join(project, "build-tools", "android-ext", "res"),
        "-I", framework, "-F", ext_apk])

    shutil.rmtree(gen_dir, ignore_errors=True)
    os.makedirs(gen_dir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(project, "src", "main", "AndroidManifest.xml"),
           "-I", framework, "-I", ext_apk, "-S", os.path.join(project, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    assets = os.path.join(project, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen_dir, "--custom-package", APP_PACKAGE,
            "--extra-packages", ":".join(packages + EXTRA_APP_PACKAGES), "-F", apk]
    run(cmd)

    # aapt v1 writes a javadoc comment above every field: drop them, they are most of the bytes.
    for root, _, names in os.walk(gen_dir):
        for n in names:
            path = os.path.join(root, n)
            text = open(path, encoding="utf-8").read()
            open(path, "w", encoding="utf-8").write(re.sub(r"/\*.*?\*/\s*", "", text, flags=re.S))


main()
