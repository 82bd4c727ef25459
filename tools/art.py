#!/usr/bin/python3
"""Placeholder faces of the buttons that show no text of their own: one solid shape with a word on it.

The vectors (loaded with VectorDrawableCompat) take the word's outline from DejaVu Sans Condensed Bold
through fontTools; the home tiles (set with setImageResource) are PNGs that ImageMagick's convert draws.
Not part of the build: run it from the project's root (Debian's python3-fonttools, imagemagick and
fonts-dejavu-extra) and commit what it writes.
"""
import os
import subprocess

from fontTools.pens.svgPathPen import SVGPathPen
from fontTools.pens.transformPen import TransformPen
from fontTools.ttLib import TTFont

FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf'
SIZE, HEIGHT, PAD = 13.0, 32.0, 6.0  # font size, shape height and side room, in dp

# drawable: shape colour, shape, the word's lines (and a zoom where the code sizes the button)
VECTORS = {
    'ic_account': ('#477FCC', 'pill', ['Profile']),
    'btn_friends': ('#479ACC', 'rect', ['Friends']),
    'ic_black_listed': ('#212121', 'pill', ['Blocked']),
    'ic_settings': ('#47BDCC', 'pill', ['Settings']),
    'btn_options': ('#CC6247', 'rect', ['More']),
    'btn_stream': ('#D81B60', 'rect', ['Camera']),
    'btn_photo': ('#4753CC', 'rect', ['Photo']),
    'btn_send_message': ('#47C7CC', 'rect', ['Send']),
    'btn_play': ('#43A047', 'play', ['Play']),
    'btn_stop': ('#E53935', 'rect', ['Stop']),
    'btn_fullscreen': ('#C1CC47', 'rect', ['Full screen']),
    'btn_fullscreen_exit': ('#AF47CC', 'rect', ['Exit full screen']),
    'btn_expand_more': ('#78909C', 'down', ['More']),
    'btn_expand_less': ('#5E35B1', 'up', ['Less']),
    'btn_select_image': ('#CC47A0', 'rect', ['Choose', 'photo']),
    'btn_upload': ('#47CC5C', 'rect', ['Upload']),
    'ic_delete': ('#D32F2F', 'pill', ['Delete']),
    'ic_reload': ('#0288D1', 'pill', ['Reload']),
    'btn_close': ('#C62828', 'rect', ['Close']),
    'btn_accept': ('#2E7D32', 'rect', ['Save']),
    'ic_close': ('#B71C1C', 'pill', ['Close'], 0.75),  # the advert page's 50dp button
}
# home tiles: colour, word
TILES = {
    'start': ('#47A2CC', 'Start'),
    'newmessages': ('#CC47C3', 'Messages'),
    'editprofile': ('#CC4758', 'Profile'),
    'searchusers': ('#6047CC', 'Search'),
}

font = TTFont(FONT)
glyphs, cmap, scale = font.getGlyphSet(), font.getBestCmap(), SIZE / font['head'].unitsPerEm
CAP, DESC, LINE = font['glyf']['H'].yMax * scale, -font['glyf']['p'].yMin * scale, 1.25 * SIZE


def num(v):
    return ('%.2f' % v).rstrip('0').rstrip('.')


def width(line):
    return sum(font['hmtx'][cmap[ord(c)]][0] for c in line) * scale


def ink(colour):
    """Black or white, whichever reads better on the colour (WCAG contrast)."""
    lum = 0.0
    for weight, i in ((0.2126, 1), (0.7152, 3), (0.0722, 5)):
        c = int(colour[i:i + 2], 16) / 255.0
        lum += weight * (c / 12.92 if c <= 0.03928 else ((c + 0.055) / 1.055) ** 2.4)
    return '#FFFFFF' if 1.05 / (lum + 0.05) >= (lum + 0.05) / 0.05 else '#000000'


def words(lines, cx, top):
    """The lines' outlines, centred on cx, the first line's capitals starting at top."""
    pen = SVGPathPen(glyphs, num)
    for n, line in enumerate(lines):
        x, base = cx - width(line) / 2, top + CAP + n * LINE
        for c in line:
            name = cmap[ord(c)]
            glyphs[name].draw(TransformPen(pen, (scale, 0, 0, -scale, x, base)))
            x += font['hmtx'][name][0] * scale
    return pen.getCommands()


def vector(name, colour, shape, lines, zoom=1.0):
    tw = max(width(l) for l in lines)
    th = CAP + (len(lines) - 1) * LINE  # capitals' top to the last baseline
    low = DESC if set('gjpqy') & set(lines[-1]) else 0  # below the last baseline
    h = max(HEIGHT, th + low + 2 * PAD)
    if shape == 'play':  # points right; the word sits where the shape is tall enough
        h = HEIGHT + 8
        w = (PAD + tw) / (1 - (th / 2 + low + 1) / (h / 2))
        body = 'M0,0L%s,%sL0,%sZ' % (num(w), num(h / 2), num(h))
        cx, top = PAD + tw / 2, (h - th) / 2
    elif shape in ('down', 'up'):  # points down or up; the word at the wide side
        h = HEIGHT + 8
        w = (tw + 2 * PAD) / (1 - (PAD + th + low + 2) / h)
        body = 'M0,0H%sL%s,%sZ' % (num(w), num(w / 2), num(h)) if shape == 'down' \
            else 'M%s,0L%s,%sH0Z' % (num(w / 2), num(w), num(h))
        cx, top = w / 2, PAD if shape == 'down' else h - PAD - low - th
    else:
        w = max(tw + 2 * PAD + (h / 4 if shape == 'pill' else 0), h)
        h = w if len(lines) > 1 else h  # a square, as the photo manager's picture was
        r = h / 2
        body = 'M0,0H%sV%sH0Z' % (num(w), num(h)) if shape == 'rect' else \
            'M%s,0H%sA%s,%s 0,0 1,%s,%sH%sA%s,%s 0,0 1,%s,0Z' % tuple(
                num(v) for v in (r, w - r, r, r, w - r, h, r, r, r, r))
        cx, top = w / 2, (h - th) / 2
    with open('src/main/res/drawable/%s.xml' % name, 'w') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n'
                  '<vector xmlns:android="http://schemas.android.com/apk/res/android"\n'
                  '    android:width="%sdp" android:height="%sdp"\n'
                  '    android:viewportWidth="%s" android:viewportHeight="%s">\n'
                  '    <path android:fillColor="%s" android:pathData="%s" />\n'
                  '    <path android:fillColor="%s" android:pathData="%s" />\n'
                  '</vector>\n' % (num(w * zoom), num(h * zoom), num(w), num(h), colour, body, ink(colour),
                                   words(lines, cx, top)))


def tile(name, colour, word):
    os.makedirs('src/main/res/drawable-xhdpi', exist_ok=True)
    points = min(44, int(150 / width(word) * SIZE))  # the word 150 px wide at most
    subprocess.run(['convert', '-size', '192x192', 'xc:' + colour, '-font', FONT, '-pointsize', str(points),
                    '-fill', ink(colour), '-gravity', 'center', '-annotate', '+0+0', word, '-colors', '16',
                    '-strip', 'PNG8:src/main/res/drawable-xhdpi/%s.png' % name], check=True)


for name, spec in VECTORS.items():
    vector(name, *spec)
for name, spec in TILES.items():
    if os.path.exists('src/main/res/drawable/%s.xml' % name):
        os.remove('src/main/res/drawable/%s.xml' % name)
    tile(name, *spec)
