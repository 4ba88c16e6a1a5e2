#!/usr/bin/env python3
"""Resolve Android (AAR) dependency graphs the way Gradle does and write them into pom.xml
as a flat, fully pinned list (each entry with a *:* exclusion), between the markers
  <!-- BEGIN LOCKED DEPENDENCIES -->  and  <!-- END LOCKED DEPENDENCIES -->.

Why: Maven cannot resolve AndroidX graphs by itself: many POMs (androidx, material, coil,
accompanist...) reference AARs without <type>aar</type> (Maven then looks for a .jar that does not
exist), and androidx POMs use hard ranges like [1.7.6] that conflict ("Could not resolve version
conflict") or need maven-metadata.xml versions that the mirror lacks. Maven's nearest-wins also
picks old versions. This tool: highest version wins, [x]/[x,x] ranges = x, type taken from the
POM's <packaging>, compile+runtime scopes followed, optional/test/provided skipped, exclusions
honoured, parent POMs + <dependencyManagement> (incl. import BOMs) used for missing versions.

Input: tools/android-deps.txt, lines "scope group:artifact:version" (scope main|test), '#' comments.
Lines "pin group:artifact:version" force a version. POMs are fetched through Maven itself
(one `mvn dependency:resolve` on a throw-away pom per BFS round), so only Maven's own client and
configured repositories are used. Run it only when dependencies change; the build never needs it.
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser(os.environ.get('M2_REPO', '~/.m2/repository'))
# Families published in lock-step (Gradle aligns them through module metadata constraints).
ALIGN = [r'^androidx\.compose\.(ui|runtime|foundation|animation):', r'^androidx\.compose\.material:',
         r'^androidx\.lifecycle:lifecycle-(?!extensions)', r'^org\.jetbrains\.kotlinx:kotlinx-coroutines-',
         r'^org\.jetbrains\.kotlin:kotlin-stdlib', r'^androidx\.room:', r'^androidx\.activity:',
         r'^org\.jetbrains\.kotlinx:kotlinx-serialization-']


def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ''))
        else:
            q = p.lower()
            rank = 0 if re.match(r'(dev|alpha|a\d)', q) else 1 if re.match(r'(beta|b\d|rc|cr|m\d)', q) else 3
            out.append((rank if rank != 3 else 1.5, 0, q))
    return out


def vmax(a, b):
    return a if vkey(a) >= vkey(b) else b


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.pom')


def fetch(coords):
    coords = sorted({c for c in coords if not os.path.exists(pom_path(*c))})
    if not coords:
        return
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   f'</exclusion></exclusions></dependency>' for g, a, v in coords)
    pom = ('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
           '<groupId>tmp</groupId><artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging>'
           f'<dependencies>{deps}</dependencies></project>')
    with tempfile.TemporaryDirectory() as d:
        open(os.path.join(d, 'pom.xml'), 'w').write(pom)
        r = subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(d, 'pom.xml'), 'dependency:resolve'],
                           capture_output=True, text=True)
    for c in coords:
        if not os.path.exists(pom_path(*c)):
            print('WARN: could not fetch POM', ':'.join(c), file=sys.stderr)


NS = '{http://maven.apache.org/POM/4.0.0}'


def strip(root):
    for el in root.iter():
        if isinstance(el.tag, str) and el.tag.startswith(NS):
            el.tag = el.tag[len(NS):]
    return root


def txt(el, path, default=None):
    x = el.find(path)
    return x.text.strip() if x is not None and x.text else default


class Pom:
    cache = {}

    @classmethod
    def get(cls, g, a, v):
        k = (g, a, v)
        if k not in cls.cache:
            p = pom_path(g, a, v)
            if not os.path.exists(p):
                fetch([k])
            cls.cache[k] = Pom(g, a, v, strip(ET.parse(p).getroot())) if os.path.exists(p) else None
        return cls.cache[k]

    def __init__(self, g, a, v, root):
        self.g, self.a, self.v = g, a, v
        self.packaging = txt(root, 'packaging', 'jar')
        self.parent = None
        par = root.find('parent')
        if par is not None:
            self.parent = Pom.get(txt(par, 'groupId'), txt(par, 'artifactId'), txt(par, 'version'))
        self.props = dict(self.parent.props) if self.parent else {}
        props = root.find('properties')
        if props is not None:
            for p in props:
                if isinstance(p.tag, str):
                    self.props[p.tag] = (p.text or '').strip()
        self.props.update({'project.version': v, 'project.groupId': g, 'pom.version': v, 'version': v,
                           'project.parent.version': self.parent.v if self.parent else v})
        self.mgmt = dict(self.parent.mgmt) if self.parent else {}
        for d in root.findall('dependencyManagement/dependencies/dependency'):
            dg, da, dv = self.i(txt(d, 'groupId')), self.i(txt(d, 'artifactId')), self.i(txt(d, 'version'))
            if txt(d, 'scope') == 'import':
                bom = Pom.get(dg, da, dv)
                if bom:
                    for k2, v2 in bom.mgmt.items():
                        self.mgmt.setdefault(k2, v2)
            else:
                self.mgmt[(dg, da)] = dv
        self.deps = []
        for d in root.findall('dependencies/dependency'):
            scope = txt(d, 'scope', 'compile')
            if scope not in ('compile', 'runtime') or txt(d, 'optional') == 'true':
                continue
            dg, da = self.i(txt(d, 'groupId')), self.i(txt(d, 'artifactId'))
            dv = self.i(txt(d, 'version')) or self.mgmt.get((dg, da))
            if not dv:
                print(f'WARN: no version for {dg}:{da} in {g}:{a}:{v}', file=sys.stderr)
                continue
            excl = {(txt(e, 'groupId'), txt(e, 'artifactId')) for e in d.findall('exclusions/exclusion')}
            self.deps.append((dg, da, norm(dv), frozenset(excl)))

    def i(self, s):
        if s is None:
            return None
        for _ in range(5):
            s2 = re.sub(r'\$\{([^}]+)\}', lambda m: self.props.get(m.group(1), m.group(0)), s)
            if s2 == s:
                break
            s = s2
        return s


def norm(v):
    m = re.match(r'^[\[(]([^,\])]*)(?:,([^\])]*))?[\])]$', v)
    if not m:
        return v
    lo, hi = m.group(1), m.group(2)
    if lo:
        return lo.strip()
    return hi.strip() if hi else v


def excluded(g, a, excl):
    return any((eg in ('*', g)) and (ea in ('*', a)) for eg, ea in excl)


def family(g, a):
    for pat in ALIGN:
        if re.match(pat, f'{g}:{a}'):
            return pat
    return None


def resolve(seeds, pins):
    sel = {}  # (g,a) -> version
    for g, a, v in seeds:
        sel[(g, a)] = vmax(sel.get((g, a), v), v)
    while True:
        changed = False
        # BFS round: collect all POMs needed for the current selection, fetch them in one go
        seen, frontier, reached, requests = set(), [(g, a, frozenset()) for g, a, _ in seeds], set(), []
        while frontier:
            need = [(g, a, pins.get((g, a), sel[(g, a)])) for g, a, _ in frontier]
            fetch(need)
            nxt = []
            for (g, a, ex) in frontier:
                if (g, a, ex) in seen:
                    continue
                seen.add((g, a, ex))
                reached.add((g, a))
                pom = Pom.get(g, a, pins.get((g, a), sel[(g, a)]))
                if pom is None:
                    continue
                for dg, da, dv, dex in pom.deps:
                    if excluded(dg, da, ex):
                        continue
                    requests.append((dg, da, dv))
                    if (dg, da) not in sel:
                        sel[(dg, da)] = dv
                    elif vmax(sel[(dg, da)], dv) != sel[(dg, da)]:
                        sel[(dg, da)] = dv
                        changed = True
                    nxt.append((dg, da, ex | dex))
            frontier = nxt
        # align families to their highest member version (only if that version exists for the member)
        fam = {}
        for (g, a) in reached:
            f = family(g, a)
            if f:
                fam[f] = vmax(fam.get(f, sel[(g, a)]), sel[(g, a)])
        for (g, a) in reached:
            f = family(g, a)
            if f and sel[(g, a)] != fam[f] and vmax(sel[(g, a)], fam[f]) == fam[f]:
                fetch([(g, a, fam[f])])
                if os.path.exists(pom_path(g, a, fam[f])):
                    sel[(g, a)] = fam[f]
                    changed = True
        if not changed:
            return {k: pins.get(k, v) for k, v in sel.items() if k in reached}


def main():
    seeds = {'main': [], 'test': []}
    pins = {}
    for line in open(os.path.join(ROOT, 'tools', 'android-deps.txt')):
        line = line.split('#')[0].strip()
        if not line:
            continue
        scope, coord = line.split()
        g, a, v = coord.split(':')
        if scope == 'pin':
            pins[(g, a)] = v
        else:
            seeds[scope].append((g, a, v))
    allsel = resolve(seeds['main'] + seeds['test'], pins)
    mainsel = resolve(seeds['main'], pins)
    lines = []
    for (g, a) in sorted(allsel):
        v = allsel[(g, a)]
        pom = Pom.get(g, a, v)
        typ = {'aar': 'aar', 'pom': 'pom'}.get(pom.packaging if pom else 'jar', 'jar')
        if typ == 'pom':
            continue
        scope = '' if (g, a) in mainsel else '<scope>test</scope>'
        t = '<type>aar</type>' if typ == 'aar' else ''
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                     f'{t}{scope}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                     f'</exclusion></exclusions></dependency>')
    pomf = os.path.join(ROOT, 'pom.xml')
    text = open(pomf).read()
    begin, end = '<!-- BEGIN LOCKED DEPENDENCIES (tools/lock-deps.py) -->', '<!-- END LOCKED DEPENDENCIES -->'
    i, j = text.index(begin) + len(begin), text.index(end)
    text = text[:i] + '\n' + '\n'.join(lines) + '\n    ' + text[j:]
    open(pomf, 'w').write(text)
    print(f'{len(lines)} locked dependencies written '
          f'({sum(1 for l in lines if "<type>aar" in l)} aar, {sum(1 for l in lines if "<scope>test" in l)} test-only)')


if __name__ == '__main__':
    main()
