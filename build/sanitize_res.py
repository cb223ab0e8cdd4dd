#!/usr/bin/env python3
"""Rewrites a library's res/ values in place so that Debian's aapt (v1, API 29) links them.

Leaves out android:lStar, puts each <macro>'s value where it is used (both newer than that
aapt), writes <id name=".."/> as <item type="id" name=".."/>, lets a layout name an id before
the view that declares it (@+id), writes a percentage dimen as a fraction item,
drops a format given to a framework attribute and a second
reference to the same attribute inside one <declare-styleable>: aapt v1 refuses these, newer
tools accept them.
"""
import re
import sys
from pathlib import Path

STYLEABLE = re.compile(r"(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)", re.S)
ATTR_REF = re.compile(r"\s*<attr name=\"([^\"]+)\"\s*/>")


def dedupe(match):
    seen = set()

    def keep(attr):
        if attr.group(1) in seen:
            return ""
        seen.add(attr.group(1))
        return attr.group(0)

    return match.group(1) + ATTR_REF.sub(keep, match.group(2)) + match.group(3)


MACRO = re.compile(r"<macro name=\"([^\"]+)\">([^<]*)</macro>")
files = sorted(Path(sys.argv[1]).rglob("*.xml"))
macros = {}
for path in files:
    macros.update(MACRO.findall(path.read_text(encoding="utf-8")))

for path in files:
    text = path.read_text(encoding="utf-8")
    new = re.sub(r"<item name=\"android:lStar\">[^<]*</item>", "", text)
    new = re.sub(r"\s+android:lStar=\"[^\"]*\"", "", new)
    # The styleable keeps its R field ColorStateListItem_android_lStar, which AndroidX reads.
    new = new.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    new = MACRO.sub("", new)
    new = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)].strip(), new)
    if path.parent.name.startswith("layout"):
        new = re.sub(r"=\"@id/", '="@+id/', new)
    new = re.sub(r"<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", r'<attr name="\1"', new)
    new = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', new)
    new = STYLEABLE.sub(dedupe, new)
    new = re.sub(r"<dimen name=\"([^\"]+)\">([\d.]+%)</dimen>",
                 r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    if new != text:
        path.write_text(new, encoding="utf-8")
