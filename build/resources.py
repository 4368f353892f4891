#!/usr/bin/env python3
"""Build step run by Maven before compiling (see pom.xml).

1. Unpacks every AAR: its classes.jar and libs/*.jar into target/classes, its res/ into
   target/aar/res/<name>, rewritten into the forms that Debian's aapt v1 reads.
2. Writes the API 35 framework of android-all as an apk that aapt v1 can link against.
3. Links the app's and the AARs' resources with aapt into target/aar/resources.ap_ and writes R.java
   for the app's packages and for each AAR package (filtered by its R.txt).
4. Writes com/android/tools/test_config.properties, by which Robolectric finds the resources.
5. Links the sources of src/main/java and stubs/ into target/src-main, which Maven compiles.

usage: resources.py <target dir> <android-all jar> <app packages, colon separated>
"""
import glob, os, re, shutil, struct, subprocess, sys, zipfile

TARGET, ANDROID_ALL, APP_PACKAGES = sys.argv[1], sys.argv[2], sys.argv[3].split(':')
BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
WORK = os.path.join(TARGET, 'aar')
CLASSES = os.path.join(TARGET, 'classes')


def unpack_aars():
    """Returns [(name, package, res dir or None, R.txt names)] for each AAR."""
    libs = []
    for aar in sorted(glob.glob(os.path.join(WORK, 'files', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            manifest = z.read('AndroidManifest.xml').decode()
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            for entry in z.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    with zipfile.ZipFile(z.open(entry)) as jar:
                        for member in jar.namelist():
                            if not member.endswith('/') and member != 'META-INF/MANIFEST.MF':
                                jar.extract(member, CLASSES)
            rtxt = z.read('R.txt').decode() if 'R.txt' in z.namelist() else ''
            res = None
            if any(e.startswith('res/') and not e.endswith('/') for e in z.namelist()):
                res = os.path.join(WORK, 'res', name)
                shutil.rmtree(res, ignore_errors=True)
                for entry in z.namelist():
                    if entry.startswith('res/') and not entry.endswith('/'):
                        path = os.path.join(res, entry[4:])
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        data = z.read(entry)
                        if entry.endswith('.xml'):
                            data = rewrite_xml(entry, data.decode()).encode()
                        with open(path, 'wb') as f:
                            f.write(data)
        names = set()
        for line in rtxt.splitlines():
            parts = line.split()
            if len(parts) >= 3:
                names.add((parts[1], parts[2]))
        libs.append((name, package, res, names))
    expand_macros([l[2] for l in libs if l[2]])
    return libs


def rewrite_xml(entry, text):
    """The generic rewrites that aapt v1 needs in AAR resources."""
    if entry.split('/')[1].startswith('values'):
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)

        def styleable(m):
            seen = set()

            def attr(a):
                name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
                if name in seen:
                    return ''
                seen.add(name)
                return re.sub(r'\s+format="[^"]*"', '', a.group(0)) if name.startswith('android:') else a.group(0)
            return re.sub(r'<attr\b[^>]*?(/>|>.*?</attr>)', attr, m.group(0), flags=re.S)
        text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', styleable, text, flags=re.S)
    else:
        text = re.sub(r'="@id/', '="@+id/', text)
    return text


def expand_macros(res_dirs):
    macros = {}
    files = [f for d in res_dirs for f in glob.glob(os.path.join(d, 'values*', '*.xml'))]
    for f in files:
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f).read()):
            macros[name] = value
    if not macros:
        return
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, '*', '*.xml')):
            text = open(f).read()
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], new)
            if new != text:
                open(f, 'w').write(new)


def u16(b, o): return struct.unpack_from('<H', b, o)[0]
def u32(b, o): return struct.unpack_from('<I', b, o)[0]


def framework_table(arsc):
    """Rewrites an API 35 resources.arsc into the layout aapt v1 reads: the first package only,
    no staged aliases, dense type chunks with 32-bit offsets and no compact entries."""
    string_pool = arsc[12:12 + u32(arsc, 16)]
    pkg_at = 12 + len(string_pool)
    pkg = arsc[pkg_at:pkg_at + u32(arsc, pkg_at + 4)]
    key_end = u32(pkg, 276) + u32(pkg, u32(pkg, 276) + 4)  # header, type strings, key strings
    out = bytearray(pkg[:key_end])
    counts = {}
    at = key_end
    while at < len(pkg):
        ctype, chead, csize = u16(pkg, at), u16(pkg, at + 2), u32(pkg, at + 4)
        chunk = pkg[at:at + csize]
        at += csize
        if ctype == 0x0202:  # type spec
            counts[chunk[8]] = u32(chunk, 12)
            chunk = bytearray(chunk)
            struct.pack_into('<H', chunk, 10, 0)
            out += chunk
        elif ctype == 0x0201:  # type
            out += dense_type(chunk, chead, counts[chunk[8]])
        elif ctype != 0x0206:  # staged aliases are dropped
            out += chunk
    struct.pack_into('<I', out, 4, len(out))
    table = bytearray(struct.pack('<HHII', 2, 12, 12 + len(string_pool) + len(out), 1))
    return bytes(table + string_pool + out)


def dense_type(chunk, head, count):
    flags, n, start = chunk[9], u32(chunk, 12), u32(chunk, 16)
    offsets = {}
    for i in range(n):
        if flags & 1:  # sparse: (index, offset / 4) pairs
            offsets[u16(chunk, head + 4 * i)] = u16(chunk, head + 4 * i + 2) * 4
        elif flags & 2:  # 16-bit offsets / 4
            o = u16(chunk, head + 2 * i)
            if o != 0xFFFF:
                offsets[i] = o * 4
        else:
            o = u32(chunk, head + 4 * i)
            if o != 0xFFFFFFFF:
                offsets[i] = o
    entries, table = bytearray(), []
    for i in range(count):
        if i not in offsets:
            table.append(0xFFFFFFFF)
            continue
        table.append(len(entries))
        e = start + offsets[i]
        size, eflags = u16(chunk, e), u16(chunk, e + 2)
        if eflags & 8:  # compact: key in size, data type in the high byte of flags
            entries += struct.pack('<HHIHBBI', 8, eflags & 0xF7 & 0xFF, size, 8, 0, eflags >> 8, u32(chunk, e + 4))
        elif eflags & 1:  # map entry
            entries += chunk[e:e + size + 12 * u32(chunk, e + 12)]
        else:
            entries += chunk[e:e + size + 8]
    header = bytearray(chunk[:head])
    header[9] = 0
    struct.pack_into('<II', header, 12, count, head + 4 * count)
    body = header + struct.pack('<%dI' % count, *table) + entries
    struct.pack_into('<I', body, 4, len(body))
    return body


def framework_apk():
    apk = os.path.join(WORK, 'framework-35.apk')
    if not os.path.exists(apk):
        with zipfile.ZipFile(ANDROID_ALL) as z, zipfile.ZipFile(apk + '.tmp', 'w', zipfile.ZIP_DEFLATED) as out:
            out.writestr('AndroidManifest.xml', z.read('AndroidManifest.xml'))
            out.writestr('resources.arsc', framework_table(z.read('resources.arsc')))
        os.rename(apk + '.tmp', apk)
    return apk


def write_r(symbols, package, keep, out_dir):
    """Writes R.java for package from aapt's R.txt symbols, keeping the (type, name) pairs of keep
    (all when keep is None). Library R fields are not final, as Android builds them."""
    final = 'final ' if keep is None else ''
    classes = {}
    for kind, rtype, name, value in symbols:
        if keep is not None and (rtype, name) not in keep:
            continue
        classes.setdefault(rtype, []).append(
            '    public static %s%s %s = %s;' % (final, kind, name, value.replace('{ ', '{').replace(' }', '}')))
    if not classes:
        return
    path = os.path.join(out_dir, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for rtype in sorted(classes):
            f.write('  public static final class %s {\n%s\n  }\n' % (rtype, '\n'.join(classes[rtype])))
        f.write('}\n')


def main():
    os.makedirs(CLASSES, exist_ok=True)
    libs = unpack_aars()
    apk = os.path.join(WORK, 'resources.ap_')
    symbols_dir = os.path.join(WORK, 'symbols')
    os.makedirs(symbols_dir, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '--no-crunch',
           '-M', os.path.join(BASE, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(BASE, 'src/main/res'), '-S', os.path.join(BASE, 'stubs/res')]
    for _, _, res, _ in libs:
        if res:
            cmd += ['-S', res]
    cmd += ['-I', framework_apk(), '-m', '-J', symbols_dir, '--output-text-symbols', symbols_dir, '-F', apk]
    subprocess.run(cmd, check=True)
    symbols = []
    for line in open(os.path.join(symbols_dir, 'R.txt')):
        m = re.match(r'(int\[\]|int) (\w+) (\w+) (.*)$', line.strip())
        if m:
            symbols.append(m.groups())
    r_dir = os.path.join(TARGET, 'src-main')
    shutil.rmtree(r_dir, ignore_errors=True)
    for root in ('src/main/java', 'stubs'):
        for path in glob.glob(os.path.join(BASE, root, '**', '*.*'), recursive=True):
            if path.endswith(('.java', '.kt')):
                link = os.path.join(r_dir, os.path.relpath(path, os.path.join(BASE, root)))
                os.makedirs(os.path.dirname(link), exist_ok=True)
                os.symlink(path, link)
    for package in APP_PACKAGES:
        write_r(symbols, package, None, r_dir)
    for _, package, _, names in libs:
        if names and package not in APP_PACKAGES:
            write_r(symbols, package, names, r_dir)
    config = os.path.join(CLASSES, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
            os.path.join(BASE, 'src/main/AndroidManifest.xml'), apk, APP_PACKAGES[0]))


if __name__ == '__main__':
    main()
