#!/usr/bin/env python3
"""Build-time Android step, run by exec-maven-plugin in generate-sources.

1. classes.jar + libs/*.jar of every unpacked AAR -> target/classes (main) or
   target/test-classes (AARs only on the test class path)
2. AAR res/ dirs, sanitized for aapt v1 + framework API 29 -> target/android/res/<n>
   * drops res dirs qualified -vNN with NN > 29
   * android:X attributes unknown to framework-res (e.g. android:lStar) are renamed to
     an app attribute 'android_X' so aapt v1 links and the R field keeps its name
     (R.styleable.ColorStateListItem_android_lStar)
3. app res copied to target/android/res/app, plus values/public.xml generated from the
   checked-in R classes named in the pinnedR= argument (fixed ids)
4. merged manifest: app manifest + <application> children and permissions of every AAR
5. aapt package -> target/android/resources.apk, R.java for the app + all AAR packages
6. target/test-classes/com/android/tools/test_config.properties for Robolectric
0. (first) the source roots given by sources= (comma separated) are mirrored by symlinks into
   target/generated-sources/app, leaving out every file listed in excludes= (one path per line,
   relative to the project root, '#' comments): the build compiles only that mirror
"""
import os, re, sys, shutil, zipfile, subprocess, glob
args = dict(a.split('=', 1) for a in sys.argv[1:])
T = args.get('target', 'target')
APP_MANIFEST = args.get('manifest', 'src/main/AndroidManifest.xml')
APP_RES = args.get('res', 'src/main/res')
ASSETS = args.get('assets', 'src/main/assets')
PINNED = [p for p in args.get('pinnedR', '').split(',') if p.strip()]
FRAMEWORK = args.get('framework', '/usr/share/android-framework-res/framework-res.apk')
AAPT = args.get('aapt', 'aapt')
MAX_API = int(args.get('maxApi', '29'))
A = os.path.join(T, 'android'); GEN = os.path.join(T, 'generated-sources', 'r')
SOURCES = [p for p in args.get('sources', '').split(',') if p.strip()]
EXCLUDES = args.get('excludes', '')
APP_SRC = os.path.join(T, 'generated-sources', 'app')
for d in (os.path.join(A, 'res'), GEN, APP_SRC): shutil.rmtree(d, ignore_errors=True)

# 0. source mirror without the left-out files
left_out = set()
if EXCLUDES and os.path.exists(EXCLUDES):
    base = os.path.dirname(os.path.abspath(EXCLUDES))
    for line in open(EXCLUDES, encoding='utf-8'):
        line = line.split('#')[0].strip()
        if line: left_out.add(os.path.normpath(os.path.join(base, line)))
for root_dir in SOURCES:
    root_dir = os.path.abspath(root_dir)
    for dirpath, _, files in os.walk(root_dir):
        for f in files:
            src = os.path.join(dirpath, f)
            if not f.endswith(('.kt', '.java')) or any(src == x or src.startswith(x + os.sep) for x in left_out): continue
            dst = os.path.join(APP_SRC, os.path.relpath(src, root_dir))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(src, dst)

os.makedirs(A, exist_ok=True); os.makedirs(GEN, exist_ok=True)

def aar_dirs(sub):
    for f in glob.glob(os.path.join(T, 'aar', sub + '-files', '*.aar')):
        out = os.path.join(T, 'aar', sub, os.path.basename(f)[:-4])
        if not os.path.isdir(out) or os.path.getmtime(f) > os.path.getmtime(out):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(f) as z: z.extractall(out)
    root = os.path.join(T, 'aar', sub)
    return sorted(d for d in glob.glob(os.path.join(root, '*')) if os.path.isdir(d)) if os.path.isdir(root) else []
main = aar_dirs('main'); main_names = {os.path.basename(d) for d in main}
test = [d for d in aar_dirs('test') if os.path.basename(d) not in main_names]

# 1. classes
def extract_jars(aar, dest):
    jars = [os.path.join(aar, 'classes.jar')] + glob.glob(os.path.join(aar, 'libs', '*.jar'))
    for j in jars:
        if os.path.exists(j):
            with zipfile.ZipFile(j) as z:
                for n in z.namelist():
                    if n.endswith('/') or n.upper() == 'META-INF/MANIFEST.MF': continue
                    if n.startswith('android/'): continue   # backport copies of framework classes (e.g. android/util/FloatProperty) must not shadow android-all
                    z.extract(n, dest)
stamp = os.path.join(A, 'classes.stamp')
if not os.path.exists(stamp) or any(os.path.getmtime(d) > os.path.getmtime(stamp) for d in main + test):
    for d in main: extract_jars(d, os.path.join(T, 'classes'))
    for d in test: extract_jars(d, os.path.join(T, 'test-classes'))
    open(stamp, 'w').close()

# framework attrs known to aapt's -I
fw = subprocess.run([AAPT, 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
KNOWN = set(re.findall(r'android:attr/(\w+):', fw))
renamed = set()

def fix_android_attrs(text):
    def item(m):
        n = m.group(2)
        if n in KNOWN: return m.group(0)
        renamed.add(n); return m.group(1) + 'android_' + n + m.group(3)
    text = re.sub(r'(<(?:item|attr)\s+(?:[^>]*?\s)?name=")android:(\w+)(")', item, text)
    def attr(m):
        n = m.group(1)
        if n in KNOWN: return m.group(0)
        renamed.add(n); return ' aaptfix:android_' + n + '='
    new = re.sub(r'\sandroid:(\w+)=', attr, text)
    if new != text and 'xmlns:aaptfix' not in new:
        new = re.sub(r'(<(?!\?)[\w.:-]+)', r'\1 xmlns:aaptfix="http://schemas.android.com/apk/res-auto"', new, count=1)
    return new

def fix_values(text, macros):
    # aapt2-only syntax -> aapt v1: <id name=".."/> , <macro>, duplicate attrs in one declare-styleable
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\s+name="[^"]+"\s*>.*?</macro>', '', text, flags=re.S)
    # aapt v1: a <dimen> cannot hold a fraction
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-\d.]+%p?)\s*</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    # a framework attr cannot be re-declared with a format in aapt v1
    text = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\sformat="[^"]*"', '', m.group(0)), text)
    def dedupe(m):
        seen, out = set(), []
        for line in re.split(r'(?=<attr\b)', m.group(0)):
            n = re.match(r'<attr\s+(?:[^>]*?\s)?name="([^"]+)"', line)
            if n and n.group(1) in seen:
                line = re.sub(r'^<attr\b[^>]*?/>', '', line, count=1)
            elif n: seen.add(n.group(1))
            out.append(line)
        return ''.join(out)
    return re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe, text, flags=re.S)

def expand_macros(text, macros):
    for _ in range(5):
        new = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text: break
        text = new
    return text

def copy_res(src, dst, sanitize):
    macros = {}
    if sanitize:
        for f in glob.glob(os.path.join(src, 'values*', '*.xml')):
            for n, v in re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
                macros[n] = v.strip()
    for d in sorted(os.listdir(src)):
        m = re.search(r'-v(\d+)(?:-|$)', d)
        if sanitize and m and int(m.group(1)) > MAX_API: continue
        for f in os.listdir(os.path.join(src, d)):
            s = os.path.join(src, d, f); t = os.path.join(dst, d, f)
            os.makedirs(os.path.dirname(t), exist_ok=True)
            if f.endswith('.xml') and sanitize:
                x = expand_macros(open(s, encoding='utf-8').read(), macros)
                if d.startswith('values'): x = fix_values(x, macros)
                else: x = x.replace('"@id/', '"@+id/')   # aapt v1 rejects forward @id/ references
                open(t, 'w', encoding='utf-8').write(fix_android_attrs(x))
            else:
                shutil.copyfile(s, t)

def pkg_of(manifest):
    m = re.search(r'<manifest[^>]*\spackage="([^"]+)"', open(manifest, encoding='utf-8').read(), re.S)
    return m.group(1) if m else None

# 2. library res
res_dirs, packages = [], []
for i, d in enumerate(main):
    p = pkg_of(os.path.join(d, 'AndroidManifest.xml')) if os.path.exists(os.path.join(d, 'AndroidManifest.xml')) else None
    if p and p not in packages: packages.append(p)
    r = os.path.join(d, 'res')
    if os.path.isdir(r) and os.listdir(r):
        out = os.path.join(A, 'res', f'{i:03d}-' + os.path.basename(d)); copy_res(r, out, True); res_dirs.append(out)

# 3. app res + pinned ids
app_res = os.path.join(A, 'res', 'app')
if os.path.isdir(APP_RES): copy_res(APP_RES, app_res, False)
os.makedirs(os.path.join(app_res, 'values'), exist_ok=True)
pinned_pkgs, publics = set(), []
for rfile in PINNED:
    src = open(rfile, encoding='utf-8').read()
    pinned_pkgs.add(re.search(r'package\s+([\w.]+)', src).group(1))
    for cls, body in re.findall(r'static final class (\w+)\s*\{(.*?)\n\s*\}', src, re.S):
        for name, val in re.findall(r'static final int (\w+)\s*=\s*(-?\d+|0x[0-9a-fA-F]+)\s*;', body):
            v = int(val, 0) & 0xffffffff
            if (v >> 16) & 0xff == 1 and cls != 'attr':
                # aapt v1 aborts with "First type is not attr!": type id 0x01 belongs to attr
                print(f'android_prepare: WARNING cannot pin {cls}/{name}=0x{v:08x} (type id 01 is attr in aapt v1)'); continue
            rname = name.replace('_', '.') if cls == 'style' else name
            publics.append(f'  <public type="{cls}" name="{rname}" id="0x{v:08x}"/>')
            if cls == 'id': publics.append(f'  <item type="id" name="{name}"/>')   # @+id/ in layouts comes too late for <public>
with open(os.path.join(app_res, 'values', 'zz_pinned_public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(sorted(set(publics))) + '\n</resources>\n')
with open(os.path.join(app_res, 'values', 'zz_aaptfix_attrs.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join(
        f'  <attr name="android_{n}" format="reference|string|color|dimension|boolean|integer|float|fraction"/>\n' for n in sorted(renamed)) + '</resources>\n')

# 4. merged manifest (app first; library components/permissions appended unless already declared)
import xml.etree.ElementTree as ET
AN = '{http://schemas.android.com/apk/res/android}'; TN = '{http://schemas.android.com/tools}'
ET.register_namespace('android', AN[1:-1]); ET.register_namespace('tools', TN[1:-1])
app_pkg = pkg_of(APP_MANIFEST)
root = ET.parse(APP_MANIFEST).getroot()
app_el = root.find('application')
seen = {el.get(AN + 'name') for el in root.iter() if el.get(AN + 'name')}
for d in main:
    mf = os.path.join(d, 'AndroidManifest.xml')
    if not os.path.exists(mf): continue
    lib = ET.fromstring(open(mf, encoding='utf-8').read().replace('${applicationId}', app_pkg))
    lib_pkg = lib.get('package')
    for el in lib:
        if el.tag in ('uses-permission', 'uses-permission-sdk-23', 'permission') and el.get(AN + 'name') not in seen:
            seen.add(el.get(AN + 'name')); root.insert(list(root).index(app_el), el)
    la = lib.find('application')
    for el in (list(la) if la is not None else []):
        n = el.get(AN + 'name') or ''
        if n.startswith('.'): n = lib_pkg + n; el.set(AN + 'name', n)
        if not n or el.get(TN + 'node') == 'remove': continue
        if n in seen:
            # one component in several libraries (Firebase's ComponentDiscoveryService): add its meta-data
            have = next((e for e in app_el if e.get(AN + 'name') == n), None)
            if have is not None:
                have.extend(m for m in el if m.tag == 'meta-data' and m.get(AN + 'name') not in {h.get(AN + 'name') for h in have})
            continue
        seen.add(n); app_el.append(el)
for el in root.iter():
    for k in [k for k in el.attrib if k.startswith(TN)]: del el.attrib[k]
merged = ET.tostring(root, encoding='unicode')
# aapt v1 only knows API 29: rename unknown android: attributes, narrow foregroundServiceType flags
merged = re.sub(r'android:foregroundServiceType="[^"]*"', 'android:foregroundServiceType="dataSync"', merged)
merged = fix_android_attrs(merged)
merged_path = os.path.join(A, 'AndroidManifest.xml')
open(merged_path, 'w', encoding='utf-8').write('<?xml version="1.0" encoding="utf-8"?>\n' + merged)

# 5. aapt
def rtxt_symbols(pkg):
    syms = set()
    for d in main:
        mf = os.path.join(d, 'AndroidManifest.xml'); rt = os.path.join(d, 'R.txt')
        if os.path.exists(mf) and pkg_of(mf) == pkg and os.path.exists(rt):
            for line in open(rt, encoding='utf-8'):
                f = line.split()
                if len(f) >= 3: syms.add((f[1], f[2]))
    return syms

extra = [p for p in packages if p != app_pkg and p not in pinned_pkgs and rtxt_symbols(p)]   # only packages whose code reads an R
apk = os.path.join(A, 'resources.apk')
cmd = [AAPT, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '--no-crunch',
       '-M', merged_path, '-I', FRAMEWORK, '-S', app_res]
for r in res_dirs: cmd += ['-S', r]
if os.path.isdir(ASSETS): cmd += ['-A', ASSETS]
cmd += ['-J', GEN, '--extra-packages', ':'.join(extra), '-F', apk, '--output-text-symbols', A]
open(os.path.join(A, 'aapt-cmd.txt'), 'w').write(' '.join(cmd) + '\n')
import time; t0 = time.time()
p = subprocess.run(cmd, capture_output=True, text=True)
print(f'android_prepare: aapt took {time.time() - t0:.1f}s')
if p.returncode != 0:
    sys.stderr.write(p.stdout + p.stderr); sys.exit('aapt failed, command in ' + os.path.join(A, 'aapt-cmd.txt'))

# 5b. shrink R.java: app package keeps everything, each library package only the symbols of its R.txt
def rewrite_r(path, keep):
    out, cls, skipping = [], None, False
    text = re.sub(r'/\*.*?\*/', '', open(path, encoding='utf-8').read(), flags=re.S)
    lines = [l for l in text.split('\n') if l.strip()]
    i = 0
    while i < len(lines):
        line = lines[i]; s = line.strip(); i += 1
        if s.startswith('/*') or s.startswith('*') or s.startswith('//'):
            continue
        m = re.match(r'public static final class (\w+) \{', s)
        if m: cls = m.group(1); out.append(line); continue
        m = re.match(r'public static (?:final )?int(\[\])? (\w+)\s*=', s)
        if m and cls:
            decl = [line]
            while not decl[-1].rstrip().endswith(';'):
                decl.append(lines[i]); i += 1
            if keep is None or (cls, m.group(2)) in keep:
                out.extend(decl)
            continue
        out.append(line)
    open(path, 'w', encoding='utf-8').write('\n'.join(out))

for rj in glob.glob(os.path.join(GEN, '**', 'R.java'), recursive=True):
    pkg = re.search(r'package\s+([\w.]+);', open(rj, encoding='utf-8').read(2000)).group(1)
    if pkg == app_pkg:
        rewrite_r(rj, None)
    else:
        syms = rtxt_symbols(pkg)
        if syms: rewrite_r(rj, syms)
        else: os.remove(rj)

# 6. Robolectric build-system config
cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
    f.write(f'android_merged_manifest={os.path.abspath(merged_path)}\n'
            f'android_resource_apk={os.path.abspath(apk)}\n'
            f'android_custom_package={app_pkg}\n')
print(f'android_prepare: {len(main)} main AARs, {len(test)} test-only AARs, {len(res_dirs)} res dirs, '
      f'{len(extra)} R packages, renamed android attrs: {sorted(renamed)}')
