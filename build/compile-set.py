#!/usr/bin/env python3
"""Finds which files of src/main/java compile together, and writes them into pom.xml (kotlinc's sourceDirs, javac's
includes) and the rest, with what each waits for, into README.md.

A fixed point: kotlinc over the chosen .kt files (reading the chosen .java files), then javac over the chosen .java
files with no source path; every file with an error leaves the set, until both pass. build/left-out.tsv names files
kept out on purpose ("twin of ...") and the reason the README gives for others.
Run after `mvn -B -q generate-sources` (R.java, the unpacked AARs): python3 build/compile-set.py
"""
import fcntl, os, re, shutil, struct, subprocess, sys, time

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC, GEN = ROOT + '/src/main/java', ROOT + '/target/generated-sources/r'
STUBS = [ROOT + '/stubs/opus', ROOT + '/stubs/licence']
W = os.environ.get('WORK', ROOT + '/target/compile-set')
M2 = os.path.expanduser('~/.m2/repository')
KOTLIN = re.search(r'<kotlin.version>([^<]+)<', open(ROOT + '/pom.xml').read()).group(1)


def jar(group, name, version):
    return f'{M2}/{group.replace(".", "/")}/{name}/{version}/{name}-{version}.jar'


KC = [jar('org.jetbrains.kotlin', n, KOTLIN) for n in
      ('kotlin-compiler-embeddable', 'kotlin-stdlib', 'kotlin-script-runtime', 'kotlin-daemon-embeddable')] + [
    jar('org.jetbrains.kotlin', 'kotlin-reflect', '1.6.10'),
    jar('org.jetbrains.kotlinx', 'kotlinx-coroutines-core-jvm', '1.8.0'), jar('org.jetbrains', 'annotations', '13.0')]

os.makedirs(W, exist_ok=True)
if not os.path.exists(W + '/cp.txt'):
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + W + '/cp.txt'],
                   cwd=ROOT, check=True)
CP = [j for j in open(W + '/cp.txt').read().strip().split(':') if j.endswith('.jar')]
CP += [os.path.join(d, f) for d, _, fs in os.walk(ROOT + '/target/aar/main') for f in fs if f.endswith('.jar')]

left_out = dict(l.rstrip('\n').split('\t', 1) for l in open(ROOT + '/build/left-out.tsv') if '\t' in l)
every = sorted(os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs
               if f.endswith(('.kt', '.java')))
chosen = {f for f in every if not left_out.get(f, '').startswith('twin of')}
reasons = {}


def package(f):
    for line in open(SRC + '/' + f, errors='replace'):
        m = re.match(r'\s*package\s+([\w.]+)', line)
        if m:
            return m.group(1)
    return ''


def stage():
    """The chosen .java files, R and the opus stand-in, laid out by package for kotlinc."""
    st = W + '/stage'
    shutil.rmtree(st, ignore_errors=True)
    links = [(SRC + '/' + f, package(f).replace('.', '/') + '/' + os.path.basename(f)) for f in chosen if f.endswith('.java')]
    for base in [GEN] + STUBS:
        links += [(os.path.join(d, x), os.path.relpath(os.path.join(d, x), base)) for d, _, fs in os.walk(base) for x in fs
                  if x.endswith('.java')]
    for src, rel in links:
        os.makedirs(os.path.dirname(st + '/' + rel), exist_ok=True)
        if not os.path.exists(st + '/' + rel):
            os.symlink(src, st + '/' + rel)
    return st, [src for src, rel in links]


def run(args):
    # at most 3 compilers at a time on one machine
    while True:
        for i in range(3):
            lock = open(f'/tmp/compile-set.lock.{i}', 'w')
            try:
                fcntl.flock(lock, fcntl.LOCK_EX | fcntl.LOCK_NB)
                try:
                    r = subprocess.run(args, capture_output=True, text=True, cwd='/tmp')
                    return r.stdout + r.stderr, r.returncode
                finally:
                    lock.close()
            except OSError:
                lock.close()
        time.sleep(2)


# what a compiler error that names nothing missing says, in a short plain phrase
PHRASES = [(r'does not override or implement a method|overrides nothing', 'an override of no inherited method'),
           (r'is not abstract and does not (override|implement)', 'abstract members not implemented'),
           (r'cannot (override|implement)|hides member of supertype', 'members that clash with inherited ones'),
           (r'incompatible types|type mismatch|cannot be converted|bad operand|incomparable types', 'type mismatches'),
           (r'call to (super|this) must be first', 'a constructor call after other statements'),
           (r'cannot inherit from final|final class', 'a final class as its base'),
           (r'interface expected|no interface expected|class expected', 'a class and an interface mixed up'),
           (r'cannot infer|specify it explicitly|cannot serve as a delegate', 'types the compiler cannot infer'),
           (r'cannot be applied to|no suitable|wrong number of|no value passed|too many arguments|invalid method '
            r'reference|invocation .* expected', 'calls in another form than declared'),
           (r'is abstract; cannot be instantiated', 'an instance of an abstract class'),
           (r'annotation type not applicable', 'an annotation where it cannot stand'),
           (r'is ambiguous', 'ambiguous names'),
           (r"'when' expression must be exhaustive", "a 'when' that misses cases")]
OTHER = 'other compile errors'


def why(error, symbol=None):
    """What a file waits for: the missing name an error gives, else a short plain phrase for it."""
    m = (re.search(r"unresolved reference '([\w$]+)'", error) or re.search(r'package ([\w.$]+) does not exist', error)
         or re.search(r"cannot access (?:class )?'?([\w.$]+)", error))
    if symbol or m:
        return symbol or m.group(1)
    return next((phrase for pattern, phrase in PHRASES if re.search(pattern, error, re.I)), OTHER)


def drop(found):
    for f, errors in found.items():
        chosen.discard(f)
        reasons[f] = errors
    return bool(found)


while True:
    st, javas = stage()
    kout = W + '/kotlin-classes'
    shutil.rmtree(kout, ignore_errors=True)
    kts = [SRC + '/' + f for f in sorted(chosen) if f.endswith('.kt')]
    out, rc = run(['java', '-Xmx2g', '-cp', ':'.join(KC), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib',
                   '-no-reflect', '-jvm-target', '17', '-d', kout, '-cp', ':'.join(CP + [KC[1]]),
                   '-Xjava-source-roots=' + st, '-Xnullability-annotations=@android.annotation:warn'] + kts)
    found = {}
    for m in re.finditer(r'^(?:e: )?(?:file://)?(\S+?\.kt):\d+:\d+:? error: (.*)$', out, re.M):
        found.setdefault(os.path.relpath(os.path.realpath(os.path.join('/tmp', m.group(1))), SRC), []).append(why(m.group(2)))
    if rc and not found:
        sys.exit(out[-3000:])
    print(f'kotlin: {len(kts)} files, {len(found)} with errors', flush=True)
    if drop(found):
        continue
    jout = W + '/java-classes'
    shutil.rmtree(jout, ignore_errors=True)
    open(W + '/javac-args', 'w').write('\n'.join(javas))
    os.makedirs(W + '/empty', exist_ok=True)
    out, rc = run(['javac', '-J-Xmx2g', '--release', '17', '-nowarn', '-Xmaxerrs', '100000', '-proc:none', '-implicit:none',
                   '-sourcepath', W + '/empty', '-d', jout, '-cp', ':'.join(CP + [kout]), '@' + W + '/javac-args'])
    found = {}
    # an error, its source line and caret, then "symbol: <kind> <name>" where a name is missing
    for m in re.finditer(r'^(/\S+?\.java):\d+: error: (.*)\n.*\n.*\n(?: *symbol: +\w+ +(\w+))?', out, re.M):
        if m.group(1).startswith(SRC):
            found.setdefault(os.path.relpath(m.group(1), SRC), []).append(why(m.group(2), m.group(3)))
    if rc and not found:
        sys.exit(out[-3000:])
    print(f'java: {len(javas)} files, {len(found)} with errors', flush=True)
    if not drop(found):
        break

pom = open(ROOT + '/pom.xml').read()
for kind, tag, ext in (('kotlin', 'sourceDir', '.kt'), ('java', 'include', '.java')):
    value = (lambda f: '${project.basedir}/src/main/java/' + f) if ext == '.kt' else (lambda f: f)
    lines = ''.join(f'                <{tag}>{value(f)}</{tag}>\n' for f in sorted(chosen) if f.endswith(ext))
    pom = re.sub(rf'(<!-- {kind} sources -->\n).*?( *<!-- end {kind} sources -->)', lambda m: m.group(1) + lines + m.group(2),
                 pom, flags=re.S)
open(ROOT + '/pom.xml', 'w').write(pom)


def first(errors):
    """The first four names a file waits for, and the phrases for its other errors."""
    seen = list(dict.fromkeys(errors))
    said = [e for e in seen if e == OTHER or e in dict(PHRASES).values()]
    names = [e for e in seen if e not in said]
    return '; '.join((['waits for ' + ', '.join(names[:4]) + (', ...' if len(names) > 4 else '')] if names else []) +
                     (['has ' + ', '.join(said)] if said else []))


def class_names(path):
    """The classes a class file names (as types, in signatures, or in strings): its constant pool's texts."""
    data, names = open(path, 'rb').read(), set()
    count, i, k = struct.unpack('>H', data[8:10])[0], 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            size = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + size].decode('utf-8', 'replace')
            found = re.findall(r'L([\w/$]+)[;<]', text) + ([text] if re.fullmatch(r'[\w/$.]+', text) else [])
            names.update(n.replace('.', '/').split('$')[0] for n in found)
            i += 3 + size
        else:
            i += {5: 9, 6: 9, 7: 3, 8: 3, 15: 4, 16: 3, 19: 3, 20: 3}.get(tag, 5)
            k += tag in (5, 6)
        k += 1
    return names


# the classes the built code uses: a file whose class none of them is, is one nothing in the build calls
used = set()
for d, _, fs in list(os.walk(kout)) + list(os.walk(jout)):
    for x in fs:
        if x.endswith('.class'):
            used |= class_names(os.path.join(d, x))


def why_out(f):
    if f in left_out:
        return left_out[f]
    name = package(f).replace('.', '/') + '/' + os.path.splitext(os.path.basename(f))[0]
    return ('' if name in used or name + 'Kt' in used else 'nothing in the build calls it, and it needs more than small mends: ') + \
        first(reasons.get(f, []))


rows = ''.join(f'- {f}: {why_out(f)}\n' for f in every if f not in chosen)
readme = open(ROOT + '/README.md').read()
readme = re.sub(r'(<!-- out of the build -->\n).*?(<!-- end -->)', lambda m: m.group(1) + rows + m.group(2), readme,
                flags=re.S)
open(ROOT + '/README.md', 'w').write(readme)
print(f'{len(chosen)} of {len(every)} files compile')
