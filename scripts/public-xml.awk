# Writes a res/values/public.xml that gives the resources of a hand-written R.java their ids in
# the table aapt 1 builds.   awk -f public-xml.awk <(aapt dump resources probe.ap_) R.java
# aapt 1 aborts ("First type is not attr!") when type 0x01 holds anything but attr, and it fills
# type ids left free from 0x01 up. So every type of the table gets an id here: R.java's types keep
# theirs, attr (if R.java has none) gets 0x01, the other types free ids from 0x02, pinned by one
# "anchor" resource each. Fields whose resource is not in the table are skipped with a warning.
function hex(s,   i, v) {
    v = 0; s = tolower(s); sub(/^0x/, "", s)
    for (i = 1; i <= length(s); i++) v = v * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1
    return v
}
FNR == NR {                                   # aapt dump: "spec resource 0x7f0d0035 pkg:layout/fragment_vpn: flags=..."
    if (match($0, /spec resource 0x[0-9a-f]+ [^ ]+:/)) {
        split(substr($0, RSTART, RLENGTH - 1), a, " "); r = a[4]; sub(/^[^:]*:/, "", r)
        t = r; sub(/\/.*/, "", t); n = r; sub(/^[^\/]*\//, "", n)
        m = n; gsub(/[.:-]/, "_", m); real[t "/" m] = n
        if (!(t in anchor)) { anchor[t] = n; types[++nt] = t }
    }
    next
}
FNR == 1 { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
match($0, /class [a-z]+/) { cls = substr($0, RSTART + 6, RLENGTH - 6) }
cls != "styleable" {
    s = $0
    while (match(s, /int +[A-Za-z0-9_]+ *= *(0x[0-9a-fA-F]+|[0-9]+)/)) {
        d = substr(s, RSTART, RLENGTH); s = substr(s, RSTART + RLENGTH)
        f = d; sub(/^int +/, "", f); sub(/ *=.*/, "", f)
        v = d; sub(/.*= */, "", v); v = (v ~ /^0x/) ? hex(v) : v + 0
        tid = int(v / 65536) % 256
        if (!((cls "/" f) in real)) continue   # a resource the app does not define
        if (tid == 1 && cls != "attr") { printf "public-xml: %s/%s = 0x%08x: aapt 1 only allows attr as type 0x01, not pinned\n", cls, f, v > "/dev/stderr"; continue }
        if ((cls in typeid) && typeid[cls] != tid) { printf "public-xml: %s/%s = 0x%08x: type id differs from 0x%02x\n", cls, f, v, typeid[cls] > "/dev/stderr"; bad = 1; continue }
        typeid[cls] = tid; used[tid] = cls
        printf "    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", cls, real[cls "/" f], v
        if (cls == "id") printf "    <item type=\"id\" name=\"%s\"/>\n", real[cls "/" f]   # @+id/ of an overlay is not seen by <public>
    }
}
END {
    if (!("attr" in typeid) && !(1 in used)) { typeid["attr"] = 1; used[1] = "attr"; if ("attr" in anchor) printf "    <public type=\"attr\" name=\"%s\" id=\"0x7f010000\"/>\n", anchor["attr"] }
    free = 2
    for (i = 1; i <= nt; i++) {
        t = types[i]; if (t in typeid) continue
        while (free in used) free++
        used[free] = t; typeid[t] = free
        printf "    <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", t, anchor[t], free
    }
    print "</resources>"
    exit bad
}
