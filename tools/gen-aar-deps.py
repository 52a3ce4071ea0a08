#!/usr/bin/env python3
"""Splice the flattened AAR closure into pom.xml between the AAR-CLOSURE markers.
usage: gen-aar-deps.py pom.xml closure.txt   (closure.txt from closure.py: G:A:V:type lines)
Plain-jar libraries (gson, okhttp, retrofit, kotlin, ormlite, eventbus, nineoldandroids) are left
to Maven's normal transitive resolution and skipped here."""
import re, sys
PLAIN = ('com.google.code.gson', 'com.squareup.', 'org.greenrobot', 'org.jetbrains',
         'com.j256.ormlite', 'com.nineoldandroids', 'io.reactivex.rxjava2:rxjava', 'org.reactivestreams')
AAR_DESPITE_POM = {'com.daimajia.androidanimations:library'}  # POM says jar, file is .aar
pom, closure = sys.argv[1], sys.argv[2]
out = []
for l in open(closure):
    p = l.strip().split(':')
    if len(p) != 4: continue
    g, a, v, t = p
    if g.startswith(PLAIN) or f'{g}:{a}'.startswith(PLAIN): continue
    if f'{g}:{a}' in AAR_DESPITE_POM: t = 'aar'
    typ = '<type>aar</type>' if t == 'aar' else ''
    out.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}'
               '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
s = open(pom).read()
s = re.sub(r'(<!-- AAR-CLOSURE-BEGIN[^\n]*\n).*?(\s*<!-- AAR-CLOSURE-END)', lambda m: m.group(1) + '\n'.join(out) + m.group(2), s, flags=re.S)
open(pom, 'w').write(s)
print(f'{len(out)} entries')
