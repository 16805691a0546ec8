#!/usr/bin/env python3
"""Checks that every .kt/.java file under src/main/java (and every one of the first commit) is
either listed in sources.txt or named in README.md's "Out of the build" section, and that each
line of sources.txt names a file that exists. Exit status 1 on a miss."""
import pathlib, re, subprocess, sys

root = pathlib.Path(__file__).resolve().parent.parent
src = root / "src/main/java"
listed = {l.strip() for l in (root / "sources.txt").read_text().splitlines() if l.strip() and l.strip() != "none-yet"}
readme = (root / "README.md").read_text()
section = readme.split("## Out of the build", 1)[1].split("\n## ", 1)[0]
named = set(re.findall(r"`([^`\s]+\.(?:kt|java))`", section))

files = {str(p.relative_to(src)) for p in src.rglob("*") if p.suffix in (".kt", ".java")}
first = subprocess.run(["git", "-C", str(root), "rev-list", "--max-parents=0", "HEAD"], capture_output=True, text=True).stdout.split()
for commit in first:
    tree = subprocess.run(["git", "-C", str(root), "ls-tree", "-r", "--name-only", commit], capture_output=True, text=True).stdout
    files |= {f[len("src/main/java/"):] for f in tree.split() if f.startswith("src/main/java/") and f.endswith((".kt", ".java"))}

def is_named(path):
    return any(path == n or path.endswith("/" + n) for n in named)

out = sorted(f for f in files if f not in listed and not is_named(f))
gone = sorted(f for f in listed if not (src / f).exists())
for f in out:
    print("neither in sources.txt nor in README's Out of the build:", f)
for f in gone:
    print("in sources.txt but missing:", f)
print(f"{len(files)} files, {len(listed)} listed, {len(out)} unaccounted, {len(gone)} missing")
sys.exit(1 if out or gone else 0)
