#!/usr/bin/env python3
"""Recomputes pom.xml's list of sources that do not compile yet (between the EXCLUDES markers).

Runs the resource step when src/main/res or the manifest changed (one run at a time), then
compiles src/main/java and stubs/ with javac against the AAR classes, the jars and R, drops every
file javac reports, and repeats until the rest compiles. Prints the files that were in the build
before and fail now.
usage (from the project root): python3 tools/excludes.py [--check [PATH-PREFIX ...]]
  --check: write nothing; print javac's errors for the sources under the given prefixes.
"""
import fcntl, glob, hashlib, os, re, shutil, subprocess, sys, tempfile

ROOT = os.getcwd()
CACHE = os.path.join(tempfile.gettempdir(), 'xt-build-' + hashlib.sha1(ROOT.encode()).hexdigest()[:8])


def classpath():
    os.makedirs(CACHE, exist_ok=True)
    with open(os.path.join(CACHE, 'lock'), 'w') as lock:
        fcntl.flock(lock, fcntl.LOCK_EX)
        h = hashlib.sha1()
        for f in sorted(glob.glob('src/main/res/**/*', recursive=True)) + ['src/main/AndroidManifest.xml', 'pom.xml']:
            if os.path.isfile(f):
                h.update(f.encode() + open(f, 'rb').read())
        stamp = os.path.join(CACHE, 'stamp')
        if not os.path.exists(stamp) or open(stamp).read() != h.hexdigest():
            r = subprocess.run(['mvn', '-q', '-o', '-B', 'generate-sources', 'dependency:build-classpath',
                                '-Dmdep.outputFile=' + os.path.join(CACHE, 'cp.txt')], capture_output=True, text=True)
            if r.returncode:
                sys.exit('resource step failed:\n' + r.stdout[-4000:] + r.stderr[-4000:])
            shutil.rmtree(os.path.join(CACHE, 'jars'), ignore_errors=True)
            os.makedirs(os.path.join(CACHE, 'jars'))
            for j in glob.glob('target/aar-exploded/*/classes.jar') + glob.glob('target/aar-exploded/*/libs/*.jar'):
                shutil.copy(j, os.path.join(CACHE, 'jars', j.split('/')[2] + '-' + os.path.basename(j)))
            jars = open(os.path.join(CACHE, 'cp.txt')).read().strip().split(os.pathsep) + glob.glob(CACHE + '/jars/*.jar')
            new = tempfile.mkdtemp(prefix='r-', dir=CACHE)
            subprocess.run(['javac', '-nowarn', '-proc:none', '-d', new, '-cp', os.pathsep.join(jars)]
                           + glob.glob('target/generated-sources/r/**/*.java', recursive=True), check=True)
            old = os.path.join(CACHE, 'r-old')
            shutil.rmtree(old, ignore_errors=True)
            if os.path.exists(os.path.join(CACHE, 'r')):
                os.rename(os.path.join(CACHE, 'r'), old)
            os.rename(new, os.path.join(CACHE, 'r'))
            open(stamp, 'w').write(h.hexdigest())
        jars = open(os.path.join(CACHE, 'cp.txt')).read().strip().split(os.pathsep) + glob.glob(CACHE + '/jars/*.jar')
    return os.pathsep.join(jars + [os.path.join(CACHE, 'r')])


def main():
    pom = open('pom.xml').read()
    before = set(re.findall(r'<exclude>(.*?)</exclude>', pom.split('EXCLUDES-BEGIN')[1].split('EXCLUDES-END')[0]))
    cp = classpath()
    files = sorted(glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('stubs/**/*.java', recursive=True))
    failing, first = set(), None
    while True:
        todo = [f for f in files if f not in failing]
        out = tempfile.mkdtemp(prefix='xt-out-')
        r = subprocess.run(['javac', '-nowarn', '-proc:none', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                            '-d', out, '-cp', cp] + todo, capture_output=True, text=True)
        bad = {os.path.relpath(m, ROOT) for m in re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M)}
        first = first or r.stderr
        if r.returncode == 0 or not bad:
            break
        failing |= bad
        print(f'{len(failing)} failing so far', file=sys.stderr)
    rel = sorted(f.split('/', 1)[1] if f.startswith('stubs/') else f.split('src/main/java/', 1)[1] for f in failing)
    stubs_bad = sorted(f for f in failing if f.startswith('stubs/'))
    if stubs_bad:
        print('stubs that do not compile (excluded too):', *stubs_bad, sep='\n  ')
    worse = sorted(set(rel) - before) if '**/*.java' not in before else []
    if worse:
        print('REGRESSION: now failing but in the build before:', *worse, sep='\n  ')
    print(f'{len(rel)} of {len([f for f in files if f.startswith("src/")])} sources do not compile yet')
    if '--check' in sys.argv:
        prefixes = tuple(a for a in sys.argv[sys.argv.index('--check') + 1:])
        if prefixes:
            mine = [f for f in sorted(failing) if f.split('src/main/java/', 1)[-1].startswith(prefixes) or f.startswith(prefixes)]
            print(f'{len(mine)} of the given sources do not compile:', *mine, sep='\n  ')
            for block in re.split(r'\n(?=\S+\.java:\d+: )', first or ''):
                f = block.split(':', 1)[0]
                if os.path.relpath(f, ROOT) in mine:
                    print(block)
    else:
        body = ''.join(f'            <exclude>{f}</exclude>\n' for f in rel)
        pom = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n).*?(<!-- EXCLUDES-END -->)', lambda m: m.group(1) + body + m.group(2),
                     pom, flags=re.S)
        open('pom.xml', 'w').write(pom)


main()
