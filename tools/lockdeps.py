#!/usr/bin/env python3
"""Flatten Android (Gradle-published) dependencies into a Maven <dependencies> block.

Why: androidx POMs are written for Gradle. Plain Maven fails on them:
  * exact version ranges like [2.6.1] on sibling artifacts -> "Could not resolve version conflict"
  * AARs referenced without <type>aar</type> -> Maven looks for a .jar that does not exist
  * Maven's "nearest wins" picks lower versions than Gradle's "highest wins" (NoSuchMethodError at run time)
So this script resolves the graph the Gradle way (highest requested version wins, POM
<dependencyManagement> entries act as constraints, type taken from the POM's <packaging>) and writes a
flat list, each entry with a '*' exclusion, between the markers in pom.xml:
    <!-- BEGIN lockdeps -->  ...  <!-- END lockdeps -->
POMs are fetched with Maven itself (mvn dependency:resolve on a throw-away POM), into ~/.m2.

Input file (default deps.txt), one per line, '#' comments:
    compile group:artifact:version
    test    group:artifact:version
    pin     group:artifact:version   (that version, whatever the graph asks)
Usage: python3 tools/lockdeps.py [deps.txt] [pom.xml]
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET
from collections import defaultdict

M2 = os.environ.get("M2_REPO", os.path.expanduser("~/.m2/repository"))
DEP_PLUGIN = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1"  # 2.8 (the CLI default) silently skips POMs
BEGIN, END = "<!-- BEGIN lockdeps", "<!-- END lockdeps -->"

# ---------------------------------------------------------------- versions
_QUAL = {"alpha": 1, "a": 1, "beta": 2, "b": 2, "milestone": 3, "m": 3, "rc": 4, "cr": 4,
         "snapshot": 5, "": 6, "ga": 6, "final": 6, "release": 6, "sp": 7}

def vkey(v):
    toks = re.findall(r"\d+|[A-Za-z]+", v)
    key = []
    for t in toks:
        if t.isdigit():
            key.append((1, int(t), ""))
        else:
            q = _QUAL.get(t.lower())
            key.append((0, q, "") if q is not None else (0, 6, t.lower()))  # unknown qualifier ~ release-ish
    # trailing release marker so "1.0" > "1.0-rc1" and "1.0.1" > "1.0"
    while key and key[-1] == (1, 0, ""):
        key.pop()
    key.append((0, 6, ""))
    return key

def vmax(vs):
    return max(vs, key=vkey)

def strip_range(v):
    v = v.strip()
    if v and v[0] in "[(":
        lo = v[1:-1].split(",")[0].strip()
        return lo or v[1:-1].split(",")[-1].strip()
    return v

# ---------------------------------------------------------------- POMs
def pom_path(g, a, v):
    return os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")

def fetch(gavs):
    """Download POMs with Maven (one batch run; fall back to one-by-one)."""
    gavs = sorted(set(gavs))
    if not gavs:
        return
    print(f"  fetching {len(gavs)} POMs with mvn ...", file=sys.stderr)
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>"
        f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        for g, a, v in gavs)
    pom = ("<project xmlns='http://maven.apache.org/POM/4.0.0'><modelVersion>4.0.0</modelVersion>"
           "<groupId>lockdeps</groupId><artifactId>fetch</artifactId><version>0</version><packaging>pom</packaging>"
           f"<dependencies>{deps}</dependencies></project>")
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write(pom)
        r = subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"), DEP_PLUGIN + ":resolve"],
                           stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if r.returncode != 0:
        for g, a, v in gavs:
            if not os.path.exists(pom_path(g, a, v)):
                subprocess.run(["mvn", "-B", "-q", DEP_PLUGIN + ":get", f"-Dartifact={g}:{a}:{v}:pom",
                                "-Dtransitive=false"], stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    for gav in gavs:
        if not os.path.exists(pom_path(*gav)):
            # Maven Central's copy of androidx has gaps (e.g. material-ripple-android 1.7.0 is absent);
            # such a version is skipped, the highest request usually exists.
            print(f"  not on the registry: {':'.join(gav)}", file=sys.stderr)
            UNAVAILABLE.add(gav)

UNAVAILABLE = set()
PINS = {}  # (g, a) -> version forced by a 'pin' line (e.g. a test artifact the registry lacks at the graph's version)

def next_available(g, a, v):
    """Lowest version >= v that the registry lists (Maven downloads maven-metadata.xml to resolve a range)."""
    d = os.path.join(M2, *g.split("."), a)
    pom = ("<project xmlns='http://maven.apache.org/POM/4.0.0'><modelVersion>4.0.0</modelVersion>"
           "<groupId>lockdeps</groupId><artifactId>meta</artifactId><version>0</version><packaging>pom</packaging>"
           f"<dependencies><dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>[{v},)</version>"
           "<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion>"
           "</exclusions></dependency></dependencies></project>")
    with tempfile.TemporaryDirectory() as t:
        with open(os.path.join(t, "pom.xml"), "w") as f:
            f.write(pom)
        subprocess.run(["mvn", "-B", "-q", "-U", "-f", os.path.join(t, "pom.xml"), DEP_PLUGIN + ":resolve"],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    vs = set()
    for fn in os.listdir(d) if os.path.isdir(d) else []:
        if fn.startswith("maven-metadata") and fn.endswith(".xml"):
            vs |= set(re.findall(r"<version>([^<]+)</version>", open(os.path.join(d, fn)).read()))
    cands = [x for x in vs if vkey(x) > vkey(v) and not re.search(r"(?i)alpha|beta|rc|snapshot|dev", x)]
    return min(cands, key=vkey) if cands else None

class Missing(Exception):
    def __init__(self, gav):
        self.gav = gav

def _t(el, tag, default=None):
    x = el.find(tag)
    return x.text.strip() if x is not None and x.text else default

_cache = {}

def load(g, a, v):
    """Return dict(packaging, deps[list], cons[list], props, dm) with parents merged."""
    k = (g, a, v)
    if k in _cache:
        return _cache[k]
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        raise Missing(k)
    txt = open(p, encoding="utf-8", errors="replace").read()
    txt = re.sub(r'\sxmlns(:\w+)?="[^"]*"', "", txt, count=0)
    txt = re.sub(r'\s[\w.-]+:[\w.-]+\s*=\s*"[^"]*"', "", txt)
    root = ET.fromstring(txt.encode())
    props, dm = {}, {}
    par = root.find("parent")
    if par is not None:
        pg, pa, pv = _t(par, "groupId"), _t(par, "artifactId"), _t(par, "version")
        pp = load(pg, pa, pv)
        props.update(pp["props"])
        dm.update(pp["dm"])
    props.update({"project.groupId": g, "project.version": v, "project.artifactId": a,
                  "pom.groupId": g, "pom.version": v, "version": v, "groupId": g})
    pe = root.find("properties")
    if pe is not None:
        for c in pe:
            props[c.tag] = (c.text or "").strip()

    def interp(s):
        for _ in range(5):
            if not s or "${" not in s:
                break
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s

    def read_deps(container):
        out = []
        if container is None:
            return out
        for d in container.findall("dependency"):
            out.append(dict(g=interp(_t(d, "groupId")), a=interp(_t(d, "artifactId")),
                            v=interp(_t(d, "version")), scope=_t(d, "scope", "compile"),
                            type=_t(d, "type", "jar"), classifier=_t(d, "classifier"),
                            optional=_t(d, "optional", "false") == "true"))
        return out

    cons = []
    dme = root.find("dependencyManagement/dependencies")
    for d in read_deps(dme):
        if d["scope"] == "import" and d["type"] == "pom" and d["v"]:
            bom = load(d["g"], d["a"], strip_range(d["v"]))
            dm.update(bom["dm"])
            cons += bom["cons"]
        elif d["v"]:
            dm[(d["g"], d["a"])] = d["v"]
            cons.append(d)
    deps = read_deps(root.find("dependencies"))
    for d in deps:
        if not d["v"]:
            d["v"] = dm.get((d["g"], d["a"]))
    info = dict(packaging=_t(root, "packaging", "jar"), deps=deps, cons=cons, props=props, dm=dm)
    _cache[k] = info
    return info

# ---------------------------------------------------------------- resolution
def resolve(roots):
    """roots: list of (scope, g, a, v). Gradle-like: highest requested (or constrained) version wins."""
    sel = {}
    for _, g, a, v in roots:
        sel[(g, a)] = vmax([sel[(g, a)], v]) if (g, a) in sel else v
    sel.update(PINS)
    rounds = 0
    while True:
        rounds += 1
        missing = set()
        reqs = defaultdict(list)
        cons = defaultdict(list)
        reach = {"compile": set(), "test": set()}
        for _, g, a, v in roots:
            reqs[(g, a)].append(v)
        for scope in ("compile", "test"):
            queue = [(g, a) for s, g, a, v in roots if s == scope or scope == "test"]
            seen = reach[scope]
            while queue:
                ga = queue.pop()
                if ga in seen:
                    continue
                seen.add(ga)
                try:
                    info = load(ga[0], ga[1], sel[ga])
                except Missing as m:
                    if m.gav not in UNAVAILABLE:
                        missing.add(m.gav)
                    continue
                for c in info["cons"]:
                    cons[(c["g"], c["a"])].append(strip_range(c["v"]))
                for d in info["deps"]:
                    if d["optional"] or d["scope"] not in ("compile", "runtime") or not d["v"]:
                        continue
                    dga, dv = (d["g"], d["a"]), strip_range(d["v"])
                    reqs[dga].append(dv)
                    if dga not in sel:
                        sel[dga] = dv
                    queue.append(dga)
        if missing:
            fetch(missing)
            continue
        allga = reach["test"]
        new = {}
        for ga in allga:
            vs = reqs[ga] + cons.get(ga, []) + ([sel[ga]] if ga in sel else [])
            for suffix in ("-android", "-jvm"):  # KMP: constraints name the root, Maven POMs the platform artifact
                if ga[1].endswith(suffix):
                    vs += cons.get((ga[0], ga[1][: -len(suffix)]), [])
            new[ga] = PINS.get(ga) or vmax(vs)  # monotone: never downgrade -> terminates
        # a selected version missing from the registry: take the next higher one it has (warned)
        for ga in allga:
            if (ga[0], ga[1], new[ga]) in UNAVAILABLE:
                alt = next_available(ga[0], ga[1], new[ga])
                if not alt:
                    sys.exit(f"lockdeps: {ga[0]}:{ga[1]}:{new[ga]} is not on the registry and no higher version is")
                print(f"  WARNING {ga[0]}:{ga[1]}:{new[ga]} not on the registry -> {alt}", file=sys.stderr)
                new[ga] = alt
                fetch([(ga[0], ga[1], alt)])
        if all(new[ga] == sel.get(ga) for ga in allga):
            return {ga: sel[ga] for ga in allga}, reach["compile"], rounds
        sel.update(new)
        # versions changed -> make sure POMs exist before the next pass
        fetch([(g, a, v) for (g, a), v in new.items() if not os.path.exists(pom_path(g, a, v))])

# ---------------------------------------------------------------- output
def main():
    deps_file = sys.argv[1] if len(sys.argv) > 1 else "deps.txt"
    pom_file = sys.argv[2] if len(sys.argv) > 2 else "pom.xml"
    roots = []
    for line in open(deps_file):
        line = line.split("#", 1)[0].strip()
        if not line:
            continue
        scope, gav = line.split()
        g, a, v = gav.split(":")
        if scope == "pin":
            PINS[(g, a)] = v
            continue
        roots.append((scope, g, a, v))
    fetch([(g, a, v) for _, g, a, v in roots if not os.path.exists(pom_path(g, a, v))])
    sel, compile_set, rounds = resolve(roots)
    lines = []
    naar = 0
    for (g, a) in sorted(sel):
        v = sel[(g, a)]
        pk = load(g, a, v)["packaging"]
        if pk == "pom":
            continue  # no file of its own (e.g. a BOM or a redirect)
        typ = "aar" if pk == "aar" else "jar"
        naar += typ == "aar"
        scope = "compile" if (g, a) in compile_set else "test"
        lines.append(
            f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
            + (f"<type>aar</type>" if typ == "aar" else "")
            + (f"<scope>test</scope>" if scope == "test" else "")
            + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    block = (f"{BEGIN}: generated by tools/lockdeps.py from {os.path.basename(deps_file)}; do not edit by hand -->\n"
             + "\n".join(lines) + "\n    " + END)
    text = open(pom_file).read()
    i, j = text.find(BEGIN), text.find(END)
    if i < 0 or j < 0:
        sys.exit(f"markers {BEGIN} ... {END} not found in {pom_file}")
    text = text[:i] + block + text[j + len(END):]
    open(pom_file, "w").write(text)
    print(f"lockdeps: {len(lines)} artifacts ({naar} AARs), {rounds} rounds -> {pom_file}", file=sys.stderr)

if __name__ == "__main__":
    main()
