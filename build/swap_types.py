"""Swaps the resource types 0x01 and 0x04 of package 0x7f in a linked resource package and in the R sources.

aapt 1 refuses attr at any type id but 0x01, while the app's committed R classes have attr at 0x04. After
linking with attr at 0x01 this renumbers both types everywhere an id is stored: resources.arsc (type chunks,
type names, references, style keys and parents) and the compiled XML files (resource map, attribute values).
Usage: swap_types.py IN.ap_ OUT.ap_ R_SOURCE_DIR
"""
import os
import re
import struct
import sys
import zipfile


def swap_id(res_id):
    if res_id >> 24 == 0x7F:
        kind = (res_id >> 16) & 0xFF
        if kind in (1, 4):
            return (res_id & 0xFF00FFFF) | ((5 - kind) << 16)
    return res_id


def patch_u32(buf, offset):
    (value,) = struct.unpack_from("<I", buf, offset)
    struct.pack_into("<I", buf, offset, swap_id(value))


def patch_value(buf, offset):
    # Res_value: size u16, res0 u8, dataType u8, data u32. Reference-like types carry a resource id.
    if buf[offset + 3] in (0x01, 0x02, 0x07, 0x08):
        patch_u32(buf, offset + 4)


def patch_package(buf, start, end):
    header_size = struct.unpack_from("<H", buf, start + 2)[0]
    type_strings = struct.unpack_from("<I", buf, start + 12 + 256)[0]
    # Type names are looked up by id - 1: swap the first and fourth string offsets of the type pool.
    pool = start + type_strings
    pool_header = struct.unpack_from("<H", buf, pool + 2)[0]
    count = struct.unpack_from("<I", buf, pool + 8)[0]
    if count >= 4:
        first, fourth = pool + pool_header, pool + pool_header + 12
        a, b = buf[first:first + 4], buf[fourth:fourth + 4]
        buf[first:first + 4], buf[fourth:fourth + 4] = b, a
    pos = start + header_size
    while pos < end:
        kind, head, size = struct.unpack_from("<HHI", buf, pos)
        if kind in (0x0201, 0x0202) and buf[pos + 8] in (1, 4):
            buf[pos + 8] = 5 - buf[pos + 8]
        if kind == 0x0201:
            entry_count, entries_start = struct.unpack_from("<II", buf, pos + 12)
            for i in range(entry_count):
                off = struct.unpack_from("<I", buf, pos + head + 4 * i)[0]
                if off == 0xFFFFFFFF:
                    continue
                entry = pos + entries_start + off
                entry_size, flags = struct.unpack_from("<HH", buf, entry)
                if flags & 0x0001:
                    patch_u32(buf, entry + 8)
                    map_count = struct.unpack_from("<I", buf, entry + 12)[0]
                    item = entry + entry_size
                    for _ in range(map_count):
                        patch_u32(buf, item)
                        patch_value(buf, item + 4)
                        item += 12
                else:
                    patch_value(buf, entry + entry_size)
        pos += size


def patch_arsc(data):
    buf = bytearray(data)
    pos = struct.unpack_from("<H", buf, 2)[0]
    while pos < len(buf):
        kind, _, size = struct.unpack_from("<HHI", buf, pos)
        if kind == 0x0200 and struct.unpack_from("<I", buf, pos + 8)[0] == 0x7F:
            patch_package(buf, pos, pos + size)
        pos += size
    return bytes(buf)


def patch_xml(data):
    buf = bytearray(data)
    pos = struct.unpack_from("<H", buf, 2)[0]
    while pos < len(buf):
        kind, head, size = struct.unpack_from("<HHI", buf, pos)
        if kind == 0x0180:
            for off in range(pos + head, pos + size, 4):
                patch_u32(buf, off)
        elif kind == 0x0102:
            attr_start, attr_size, attr_count = struct.unpack_from("<HHH", buf, pos + head + 8)
            for i in range(attr_count):
                patch_value(buf, pos + head + attr_start + i * attr_size + 12)
        pos += size
    return bytes(buf)


def patch_sources(root):
    pattern = re.compile(r"0x7f0([14])([0-9a-f]{4})")
    for folder, _, files in os.walk(root):
        for name in files:
            path = os.path.join(folder, name)
            with open(path) as f:
                text = f.read()
            text = pattern.sub(lambda m: "0x7f0%d%s" % (5 - int(m.group(1)), m.group(2)), text)
            with open(path, "w") as f:
                f.write(text)


def main(source, target, r_dir):
    with zipfile.ZipFile(source) as zin, zipfile.ZipFile(target, "w") as zout:
        for info in zin.infolist():
            data = zin.read(info)
            if info.filename == "resources.arsc":
                data = patch_arsc(data)
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                data = patch_xml(data)
            zout.writestr(info, data, compress_type=info.compress_type)
    patch_sources(r_dir)


if __name__ == "__main__":
    main(*sys.argv[1:4])
