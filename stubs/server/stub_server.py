#!/usr/bin/env python3
"""A stand-in for the app's servers (NOT the real ones), for runs and tests on this machine; see README.md
for every endpoint. Start: python3 stubs/server/stub_server.py --port 18080 (or: bash tools/stub.sh).
Python 3.11 standard library only; real work goes to Debian's tesseract-ocr (chi_sim+eng) for text recognition,
poppler-utils' pdftotext for PDF text and imagemagick's convert to decode photos. Config comes from data.json.
Not rebuilt here: payment (orders are never confirmed), WeChat itself (login/wechat signs in whatever auth code it is given), real translation (a small word
table from data.json turns known words; unknown words stay as they are).
"""
import argparse, base64, hashlib, hmac, html, io, json, math, os, random, re, secrets, shutil, subprocess
import mimetypes, tempfile, threading, time, zipfile, zlib, struct
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs, unquote

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
FILES = None  # directory of stored files, set in main()
LOCK = threading.Lock()
USERS, TOKENS, CODES, HISTORY, FEEDBACK = {}, {}, {}, {}, []
NEXT = {"user": 10001, "history": 1}
IAM_SECRET = b"stub-iam-secret"  # fixed so IAM tokens the app cached stay valid across restarts
DATEFMT = "%Y-%m-%d %H:%M:%S"
CJK = re.compile(r"[\u3000-\u303f\u3400-\u9fff\uff00-\uffef]")
mimetypes.add_type("application/vnd.openxmlformats-officedocument.wordprocessingml.document", ".docx")
mimetypes.add_type("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", ".xlsx")

def log(*a):
    print("[stub]", time.strftime("%H:%M:%S"), *a, flush=True)

def now_str(t=None):
    return time.strftime(DATEFMT, time.localtime(time.time() if t is None else t))

class Fail(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code, self.message = code, message

# ---------------------------------------------------------------- files: PNG, ZIP (docx/xlsx)
def png_bytes(w, h, rgb):
    """rgb: bytes of w*h*3; returns a PNG file."""
    raw = b"".join(b"\0" + rgb[y * w * 3:(y + 1) * w * 3] for y in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 6)) + chunk(b"IEND", b""))

def solid_png(w, h, colour, band=None):
    """A plain banner: one colour, with a lighter band across the middle."""
    row, light = bytes(colour) * w, bytes(min(255, c + 60) for c in colour) * w
    return png_bytes(w, h, b"".join(light if band and h // 3 <= y < 2 * h // 3 else row for y in range(h)))

def static_file(name):
    """A placeholder banner that carries its word (static/)."""
    with open(os.path.join(HERE, "static", name), "rb") as f:
        return f.read()

STATIC = {"vip_banner.png": lambda: solid_png(750, 250, (214, 160, 60), True),
          "invite_banner.png": lambda: static_file("invite_banner.png"),
          "recommend_banner.png": lambda: static_file("recommend_banner.png"),
          "logo.png": lambda: solid_png(96, 96, (40, 170, 120))}

def zip_bytes(parts):
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w", zipfile.ZIP_DEFLATED) as z:
        for name, text in parts:
            z.writestr(name, text)
    return buf.getvalue()

XML = '<?xml version="1.0" encoding="UTF-8" standalone="yes"?>'
RELS_NS = "http://schemas.openxmlformats.org/package/2006/relationships"
OFFDOC = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument"

def content_types(overrides):
    o = "".join(f'<Override PartName="{p}" ContentType="{t}"/>' for p, t in overrides)
    return (XML + '<Types xmlns="http://schemas.openxmlformats.org/package/2006/content-types">'
            '<Default Extension="rels" ContentType="application/vnd.openxmlformats-package.relationships+xml"/>'
            f'<Default Extension="xml" ContentType="application/xml"/>{o}</Types>')

def rels(rid, typ, target):
    return XML + f'<Relationships xmlns="{RELS_NS}"><Relationship Id="{rid}" Type="{typ}" Target="{target}"/></Relationships>'

def esc(s):
    # XML 1.0 forbids most control characters
    return html.escape(re.sub(r"[\x00-\x08\x0b\x0c\x0e-\x1f]", "", s), quote=False)

def docx_bytes(pages):
    """pages: list of lists of lines -> a .docx with one paragraph a line and a page break between pages."""
    body = []
    for i, lines in enumerate(pages):
        if i:
            body.append('<w:p><w:r><w:br w:type="page"/></w:r></w:p>')
        body += [f'<w:p><w:r><w:t xml:space="preserve">{esc(l)}</w:t></w:r></w:p>' for l in lines]
    doc = (XML + '<w:document xmlns:w="http://schemas.openxmlformats.org/wordprocessingml/2006/main"><w:body>'
           + "".join(body) + "<w:sectPr/></w:body></w:document>")
    return zip_bytes([("[Content_Types].xml", content_types([("/word/document.xml",
                      "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml")])),
                      ("_rels/.rels", rels("rId1", OFFDOC, "word/document.xml")), ("word/document.xml", doc)])

def col_name(n):
    s = ""
    while n >= 0:
        s, n = chr(65 + n % 26) + s, n // 26 - 1
    return s

def xlsx_bytes(rows):
    """rows: list of lists of cell texts -> a one-sheet .xlsx with inline strings."""
    sheet = "".join(f'<row r="{r + 1}">' + "".join(
        f'<c r="{col_name(c)}{r + 1}" t="inlineStr"><is><t xml:space="preserve">{esc(v)}</t></is></c>'
        for c, v in enumerate(cells)) + "</row>" for r, cells in enumerate(rows))
    ns = 'xmlns="http://schemas.openxmlformats.org/spreadsheetml/2006/main"'
    return zip_bytes([
        ("[Content_Types].xml", content_types([
            ("/xl/workbook.xml", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml"),
            ("/xl/worksheets/sheet1.xml", "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml")])),
        ("_rels/.rels", rels("rId1", OFFDOC, "xl/workbook.xml")),
        ("xl/workbook.xml", XML + f'<workbook {ns} xmlns:r="http://schemas.openxmlformats.org/officeDocument/2006/'
         'relationships"><sheets><sheet name="Sheet1" sheetId="1" r:id="rId1"/></sheets></workbook>'),
        ("xl/_rels/workbook.xml.rels", rels("rId1", "http://schemas.openxmlformats.org/officeDocument/2006/"
                                        "relationships/worksheet", "worksheets/sheet1.xml")),
        ("xl/worksheets/sheet1.xml", XML + f"<worksheet {ns}><sheetData>{sheet}</sheetData></worksheet>")])

def store(data, ext, prefix="f"):
    name = f"{prefix}_{time.strftime('%Y%m%d%H%M%S')}_{secrets.token_hex(4)}.{ext}"
    with open(os.path.join(FILES, name), "wb") as f:
        f.write(data)
    return name

# ---------------------------------------------------------------- real work through Debian tools
def image_ext(data):
    for magic, ext in ((b"\x89PNG", "png"), (b"\xff\xd8", "jpg"), (b"GIF8", "gif"), (b"BM", "bmp"),
                       (b"II*\0", "tif"), (b"MM\0*", "tif"), (b"RIFF", "webp")):
        if data.startswith(magic):
            return ext
    raise Fail(422, "无法识别的图片格式")

def run(cmd, data=None, timeout=120):
    if not shutil.which(cmd[0]):
        raise Fail(500, f"服务器缺少 {cmd[0]}（请运行 tools/install-deps.sh）")
    p = subprocess.run(cmd, input=data, capture_output=True, timeout=timeout)
    if p.returncode != 0:
        log(" ".join(cmd[:3]), "failed:", p.stderr.decode("utf-8", "replace")[-300:])
        raise Fail(422, f"{os.path.basename(cmd[0])} 处理失败")
    return p.stdout

def join_words(tokens):
    """Joins words: no space between Chinese characters, before , . : ; ! ? ) ] % or after ( [ or full-width marks."""
    out = ""
    for t in tokens:
        a, b = out[-1:], t[:1]
        if a and not ((CJK.match(a) and CJK.match(b)) or b in ",.:;!?)]%" or a in "([" or
                      re.match(r"[\u3000-\u303f\uff00-\uffef]", a + b)):
            out += " "
        out += t
    return out

def ocr(data, lang="chi_sim+eng", table=False):
    """Runs tesseract on the image bytes; returns its lines, each a list of cells (cells split at wide gaps)."""
    with tempfile.NamedTemporaryFile(suffix="." + image_ext(data), dir=FILES) as f:
        f.write(data)
        f.flush()
        tsv = run(["tesseract", f.name, "stdout", "-l", lang, "--psm", "4" if table else "3", "tsv"])
    lines = {}
    for row in tsv.decode("utf-8", "replace").splitlines()[1:]:
        c = row.split("\t")
        if len(c) == 12 and c[0] == "5" and c[11].strip():
            lines.setdefault(tuple(map(int, c[1:5])), []).append((int(c[6]), int(c[8]), int(c[9]), c[11].strip()))
    result = []
    for key in sorted(lines):  # page, block, paragraph, line: tesseract's reading order
        words = lines[key]
        gap = 1.5 * sorted(w[2] for w in words)[len(words) // 2]  # wide gap = 1.5 x median word height
        cells, cur = [], [words[0][3]]
        for prev, w in zip(words, words[1:]):
            if w[0] - (prev[0] + prev[1]) > gap:
                cells.append(join_words(cur))
                cur = []
            cur.append(w[3])
        cells.append(join_words(cur))
        result.append(cells)
    return result

def ocr_lines(data, lang="chi_sim+eng"):
    return [" ".join(cells) for cells in ocr(data, lang)]

def remove_ink(data):
    """Whitens blue/red ink pixels (saturated, blue- or red-dominant) of a photo; returns PNG bytes."""
    image_ext(data)
    conv = "/usr/bin/convert" if os.path.exists("/usr/bin/convert") else "convert"
    ppm = run([conv, "-", "-auto-orient", "-depth", "8", "ppm:-"], data)
    m = re.match(rb"P6\s+(\d+)\s+(\d+)\s+(\d+)\s", ppm)
    if not m or m.group(3) != b"255":
        raise Fail(422, "图片解码失败")
    w, h = int(m.group(1)), int(m.group(2))
    px = ppm[m.end():m.end() + w * h * 3]
    out = bytearray(px)
    for i, (r, g, b) in enumerate(zip(px[0::3], px[1::3], px[2::3])):
        if (b > r + 20 and b > g + 10) or (r > g + 30 and r > b + 20):
            out[3 * i:3 * i + 3] = b"\xff\xff\xff"
    return png_bytes(w, h, bytes(out))

def pdf_pages(data):
    if not data.startswith(b"%PDF"):
        raise Fail(422, "上传的文件不是PDF")
    with tempfile.NamedTemporaryFile(suffix=".pdf", dir=FILES) as f:
        f.write(data)
        f.flush()
        text = run(["pdftotext", "-enc", "UTF-8", f.name, "-"]).decode("utf-8", "replace")
    pages = [[l.rstrip() for l in p.splitlines()] for p in text.split("\f")]
    while len(pages) > 1 and not any(pages[-1]):
        pages.pop()
    return pages

# ---------------------------------------------------------------- stand-ins: translation, invoice fields
ZH_EN = DATA["dictionary_zh_en"]
EN_ZH = {}
for _k, _v in ZH_EN.items():
    EN_ZH.setdefault(_v.lower(), _k)

PUNCT_ZH_EN = dict(zip("，。：；！？（）、", ",.:;!?(),"))
PUNCT_EN_ZH = {v: k for k, v in PUNCT_ZH_EN.items() if k != "、"}

def translate_line(line, src, dst):
    src = src if src in ("zh", "en") else ("zh" if CJK.search(line) else "en")
    if src == dst or {src, dst} != {"zh", "en"}:
        return line  # no table for this pair: the text stays as it is
    out, i = [], 0
    if src == "zh":  # longest match over the table; unknown characters are kept
        longest = max(map(len, ZH_EN))
        while i < len(line):
            for n in range(min(longest, len(line) - i), 0, -1):
                if line[i:i + n] in ZH_EN:
                    out.append(ZH_EN[line[i:i + n]])
                    i += n
                    break
            else:
                run_ = re.match(r"[^\s\u3000-\u303f\u3400-\u9fff\uff00-\uffef]+", line[i:])  # a Latin/digit run
                tok = run_.group() if run_ else line[i]
                if tok.strip():
                    out.append(PUNCT_ZH_EN.get(tok, tok))
                i += len(tok)
        return join_words(out)
    for tok in re.findall(r"[A-Za-z']+|\d+(?:[.,:]\d+)*|\S", line):  # en -> zh word by word
        out.append(EN_ZH.get(tok.lower(), PUNCT_EN_ZH.get(tok, tok)))
    return join_words(out)

def lab(label):
    """Regex for an invoice label as OCR reads it: spaces anywhere, then an optional colon."""
    return r"\s*".join(label) + r"\s*[:：]?\s*"

def find(text, pattern):
    m = re.search(pattern, text)
    return m.group(1).strip() if m else ""

def vat_invoice(lines):
    """VatInvoiceData from OCR lines: fields whose labels are found get the text after them, the rest stay empty."""
    t = "\n".join(lines)
    money = r"[¥￥Y]?\s*([\d,]+\.\d{2})"
    strings = ("ServiceType InvoiceType InvoiceTypeOrg InvoiceCode InvoiceNum InvoiceDate PurchaserName "
               "PurchaserRegisterNum PurchaserAddress PurchaserBank Password Province City SheetNum Agent "
               "SellerName SellerRegisterNum SellerAddress SellerBank TotalAmount TotalTax AmountInWords "
               "AmountInFiguers Payee Checker NoteDrawer Remarks").split()
    lists = ("CommodityName CommodityType CommodityUnit CommodityNum CommodityPrice CommodityAmount CommodityTaxRate "
             "CommodityTax PassengerName PassengerIdNum PassengerDate PassengerDeparture PassengerArrival "
             "PassengerClass PassengerVehicleType TransportType TransportPlateNum TransportDeparture "
             "TransportArrival TransportCargoInfo").split()
    d = {k: "" for k in strings} | {k: [] for k in lists}
    title = next((l for l in lines if "发票" in l and "发票代码" not in l and "发票号码" not in l), "").strip()
    d["ServiceType"], d["InvoiceTypeOrg"] = ("发票" if title else ""), title
    d["InvoiceType"] = ("电子专用发票" if "电子" in title and "专用" in title else "专用发票" if "专用" in title
                        else "电子普通发票" if "电子" in title else "普通发票" if "普通" in title else "")
    d["Province"] = find(title, r"^(\S{2,3}?)(?:省|市)?增值税")
    d["InvoiceCode"] = find(t, lab("发票代码") + r"(\d{10,12})")
    d["InvoiceNum"] = find(t, lab("发票号码") + r"(\d{8,20})")
    d["InvoiceDate"] = re.sub(r"\s", "", find(t, lab("开票日期") + r"(\d{4}\s*年\s*\d{1,2}\s*月\s*\d{1,2}\s*日)"))
    d["CheckCode"] = find(t, lab("校验码") + r"(\d[\d ]{9,}\d)")
    d["MachineNum"] = find(t, lab("机器编号") + r"(\d+)")
    found = {k: re.findall(lab(k) + r"(\S.*?)\s*$", t, re.M) for k in ("名称", "地址、电话", "开户行及账号")}
    found["纳税人识别号"] = re.findall(lab("纳税人识别号") + r"([0-9A-Z]{15,20})", t)
    for i, side in enumerate(("Purchaser", "Seller")):
        for key, label in (("Name", "名称"), ("RegisterNum", "纳税人识别号"), ("Address", "地址、电话"), ("Bank", "开户行及账号")):
            d[side + key] = found[label][i] if len(found[label]) > i else ""
    total = re.search(lab("合计") + money + r"\s+" + money, t)
    d["TotalAmount"], d["TotalTax"] = total.groups() if total else ("", "")
    d["AmountInFiguers"] = find(t, lab("小写") + r"[)）]?\s*" + money)
    d["AmountInWords"] = find(t, lab("大写") + r"[)）]?\s*([零壹贰叁肆伍陆柒捌玖拾佰仟万亿圆元角分整]+)")
    for key, label in (("Payee", "收款人"), ("Checker", "复核"), ("NoteDrawer", "开票人"), ("Remarks", "备注")):
        d[key] = find(t, lab(label) + r"([^\s:：]+)")
    return d | {"InvoiceCodeConfirm": d["InvoiceCode"], "InvoiceNumConfirm": d["InvoiceNum"], "InvoiceNumDigit": None,
                "InvoiceTag": None, "company_seal": None, "seal_info": None}

# ---------------------------------------------------------------- HTTP plumbing
PAGES = DATA["pages"]

def page_html(title, text):
    return (f'<!DOCTYPE html><html lang="zh-CN"><head><meta charset="utf-8"><meta name="viewport" '
            f'content="width=device-width,initial-scale=1"><title>{title}</title></head><body style="padding:16px;'
            f'line-height:1.6"><h2>{title}</h2><p>{text}</p></body></html>').encode("utf-8")

def multipart(body, ctype):
    """Returns {name: [(filename or None, content_type, bytes)]}."""
    m = re.search(r'boundary="?([^";]+)"?', ctype or "")
    if not m:
        return {}
    parts = {}
    for chunk in body.split(b"--" + m.group(1).encode())[1:]:
        if chunk.startswith(b"--"):
            break
        head, _, data = chunk[2:].partition(b"\r\n\r\n")
        head = head.decode("utf-8", "replace")
        name = re.search(r'name="([^"]*)"', head)
        fname = re.search(r'filename="([^"]*)"', head)
        ct = re.search(r"(?im)^content-type:\s*(.+?)\s*$", head)
        if name:
            parts.setdefault(name.group(1), []).append(
                (unquote(fname.group(1)) if fname else None, ct.group(1) if ct else "", data[:-2]))
    return parts

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "ScanKingStub/1.0"

    def log_message(self, fmt, *args):
        log(self.address_string(), fmt % args)

    def do_GET(self):
        self.handle_any()

    do_POST = do_PUT = do_DELETE = do_HEAD = do_GET

    def send(self, status, body, ctype="application/json; charset=utf-8", headers=()):
        self.send_response(status)
        for k, v in (("Content-Type", ctype), ("Content-Length", str(len(body))), *headers):
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_json(self, obj, status=200, headers=()):
        self.send(status, json.dumps(obj, ensure_ascii=False).encode("utf-8"), headers=headers)

    def envelope(self, code, data=None, message=""):
        if code != 200:
            log(f"  -> code {code}: {message}")
        self.send_json({"code": code, "message": message, "data": data, "timestamp": int(time.time() * 1000)})

    def base(self):
        return f"http://{self.headers.get('Host') or '127.0.0.1:%d' % self.server.server_port}/"

    def with_base(self, obj):
        return json.loads(json.dumps(obj, ensure_ascii=False).replace("{base}", self.base()))

    def user(self, required=True):
        auth = (self.headers.get("Authorization") or "").split()
        with LOCK:
            phone = TOKENS.get(auth[-1]) if auth else None
            u = USERS.get(phone)
        if u is None and required:
            raise Fail(401, "未登录或登录已失效")
        return u

    def handle_any(self):
        url = urlsplit(self.path)
        self.path_ = unquote(url.path).strip("/")
        self.q = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        self.body = self.rfile.read(int(self.headers.get("Content-Length") or 0))  # OkHttp sends lengths
        ctype = self.headers.get("Content-Type", "")
        if ctype.startswith("application/x-www-form-urlencoded"):
            self.q.update({k: v[-1] for k, v in parse_qs(self.body.decode("utf-8", "replace")).items()})
        self.parts = multipart(self.body, ctype) if ctype.startswith("multipart/") else {}
        try:
            self.route()
        except Fail as e:
            self.envelope(e.code, None, e.message)
        except subprocess.TimeoutExpired:
            self.envelope(500, None, "处理超时")
        except Exception as e:  # a stub: report, keep serving
            log("error on", self.path_, repr(e))
            self.envelope(500, None, f"服务器错误：{e}")

    def text(self, name):
        got = self.parts.get(name)
        return got[0][2].decode("utf-8", "replace") if got else self.q.get(name)

    def upload(self, *prefer, required=True):
        """The uploaded file: a part named in prefer, else the first part with a file name."""
        for n in prefer:
            if n in self.parts:
                return self.parts[n][0]
        for items in self.parts.values():
            for item in items:
                if item[0] is not None:
                    return item
        if required:
            raise Fail(422, "缺少上传的文件")
        return None

    # ------------------------------------------------------------ routes
    def route(self):
        p, q = self.path_, self.q
        if p in ("", "health"):
            return self.envelope(200, "scan-king stub server")
        if p.startswith("files/") or p.startswith("static/"):
            return self.serve_file(p)
        if p.startswith("web/") and p.endswith(".html") and p[4:-5] in PAGES:
            return self.send(200, page_html(*PAGES[p[4:-5]]), "text/html; charset=utf-8")
        if p.endswith("feedBack.php"):
            try:
                fb = json.loads(self.body or b"{}")
            except ValueError:
                return self.send_json({"code": 400, "msg": "请求格式错误", "data": None})
            with LOCK:
                FEEDBACK.append({"source": "feedBack.php", **fb, "time": now_str()})
            log("feedback (old version):", fb)
            return self.send_json({"code": 200, "msg": "提交成功", "data": {}})
        if p.endswith("func/promote"):
            return self.send_json({"code": 200, "message": "", "data": self.with_base(DATA["recommend_app"]),
                                   "timestamp": int(time.time() * 1000)})
        if p == "v3/auth/tokens":
            return self.iam_token()
        if re.fullmatch(r"v2/[^/]+/ocr/general-table", p):
            return self.general_table()
        handler = ROUTES.get(p)
        if p.startswith("debug/") and self.client_address[0] not in ("127.0.0.1", "::1"):
            handler = None
        if handler is None:
            raise Fail(404, f"接口不存在：{p}")
        return handler(self)

    def serve_file(self, p):
        name = os.path.basename(p)
        if p.startswith("static/"):
            if name not in STATIC:
                raise Fail(404, "文件不存在")
            return self.send(200, STATIC[name](), "image/png")
        path = os.path.join(FILES, name)
        if not name or not os.path.isfile(path):
            return self.send(404, b"not found", "text/plain")
        with open(path, "rb") as f:
            self.send(200, f.read(), mimetypes.guess_type(name)[0] or "application/octet-stream")

    # ------------------------------------------------------------ sign-in and user
    def login_code(self):
        phone = self.q.get("phone", "")
        if not re.fullmatch(r"\d{11}", phone):
            raise Fail(422, "请输入11位手机号")
        code = f"{random.randint(0, 999999):06d}"
        with LOCK:
            CODES[phone] = (code, time.time() + 600)
        log(f"login code for {phone}: {code}")
        self.envelope(200, None, "验证码已发送")

    def new_token(self, phone):
        token = secrets.token_hex(24)
        with LOCK:
            TOKENS[token] = phone
        return {"expires_in": 7 * 86400, "token_type": "Bearer", "access_token": token}

    def login_phone(self):
        phone, code = self.q.get("phone", ""), self.q.get("code", "")
        with LOCK:
            sent = CODES.get(phone)
            if not sent or sent[1] < time.time() or sent[0] != code:
                raise Fail(422, "验证码错误或已过期")
            del CODES[phone]
            if phone not in USERS:
                USERS[phone] = {"id": NEXT["user"], "nickname": "用户" + phone[-4:], "avatar": "", "phone": phone,
                                "vip_end_time": now_str()}  # ends at sign-up: a new user is not VIP
                NEXT["user"] += 1
        self.envelope(200, self.new_token(phone))

    def login_wechat(self):
        code = self.q.get("wechat", "")  # the WeChat auth code stands for the account it belongs to
        if not code:
            raise Fail(422, "微信授权失败")
        key = "wx:" + code
        with LOCK:
            if key not in USERS:
                USERS[key] = {"id": NEXT["user"], "nickname": "微信用户", "avatar": "", "phone": key,
                              "vip_end_time": now_str()}
                NEXT["user"] += 1
        self.envelope(200, self.new_token(key))

    def login_refresh(self):
        self.envelope(200, self.new_token(self.user()["phone"]))

    def login_logout(self):
        auth = (self.headers.get("Authorization") or "").split()
        with LOCK:
            if auth:
                TOKENS.pop(auth[-1], None)
        self.envelope(200)

    def user_update(self):
        u = self.user()
        nickname, avatar = self.text("nickname"), self.upload("avatar", "image", "file", required=False)
        if nickname is None and avatar is None:
            raise Fail(422, "没有要修改的内容")
        with LOCK:
            if nickname is not None:
                if not nickname.strip() or len(nickname) > 20:
                    raise Fail(422, "昵称需为1-20个字符")
                u["nickname"] = nickname.strip()
            if avatar is not None:
                u["avatar"] = "files/" + store(avatar[2], image_ext(avatar[2]), f"avatar{u['id']}")
        self.envelope(200, u)

    def user_delete(self):
        u = self.user()
        with LOCK:
            for t in [t for t, ph in TOKENS.items() if ph == u["phone"]]:
                del TOKENS[t]
            for h in HISTORY.pop(u["phone"], []):
                if h["content"].startswith("files/") and os.path.isfile(os.path.join(FILES, h["content"][6:])):
                    os.remove(os.path.join(FILES, h["content"][6:]))
            del USERS[u["phone"]]
        self.envelope(200)

    # ------------------------------------------------------------ config and pay
    def pay_charge(self):
        u = self.user()
        vip = next((v for v in DATA["pay_config"] if str(v["id"]) == self.q.get("vip_id")), None)
        if vip is None:
            raise Fail(422, "会员套餐不存在")
        act = self.q.get("activity_id", "0")
        if act not in ("0", "") and not (vip.get("activity") and str(vip["activity"]["id"]) == act):
            raise Fail(422, "优惠活动不存在")
        order = {"partner_id": "stub-partner", "prepay_id": "stub_prepay_" + secrets.token_hex(8),
                 "package_str": "Sign=WXPay", "timestamp": str(int(time.time())), "nonce_str": secrets.token_hex(8)}
        order["sign"] = hashlib.md5(json.dumps(order, sort_keys=True).encode()).hexdigest().upper()
        log(f"order {order['prepay_id']} for {u['phone']} (vip {vip['id']}): unpaid - billing is not rebuilt here")
        self.envelope(200, order)

    # ------------------------------------------------------------ history and feedback
    def history_list(self):
        u = self.user()
        page, size = max(1, int(self.q.get("page") or 1)), max(1, int(self.q.get("size") or 20))
        with LOCK:
            items = list(reversed(HISTORY.get(u["phone"], [])))
        self.envelope(200, {"current_page": page, "last_page": max(1, math.ceil(len(items) / size)),
                            "total": len(items), "data": items[(page - 1) * size:page * size]})

    def history_create(self):
        u = self.user()
        typ, name = self.text("type"), self.text("name")
        if not (typ or "").strip().isdigit() or not name:
            raise Fail(422, "缺少 type 或 name")
        content = None
        for part, items in self.parts.items():
            if part in ("type", "name"):
                continue
            fname, ct, data = items[0]
            if part == "json" and fname is None:
                content = data.decode("utf-8", "replace")
            else:
                ext = (fname.rsplit(".", 1)[-1] if fname and "." in fname else
                       {"html": "html", "json": "json", "pdf": "pdf", "image": "jpg", "excel": "xlsx"}.get(part, "bin"))
                content = "files/" + store(data, re.sub(r"[^A-Za-z0-9]", "", ext)[:8] or "bin", "history")
        if content is None:
            raise Fail(422, "缺少历史记录内容")
        with LOCK:
            item = {"id": NEXT["history"], "type": int(typ), "name": name, "content": content,
                    "created_at": now_str()}
            NEXT["history"] += 1
            HISTORY.setdefault(u["phone"], []).append(item)
        self.envelope(200, item)

    def history_delete(self):
        u = self.user()
        with LOCK:
            items = HISTORY.get(u["phone"], [])
            found = [h for h in items if str(h["id"]) == self.q.get("id")]
            if not found:
                raise Fail(404, "历史记录不存在")
            items.remove(found[0])
        self.envelope(200)

    def feedback(self):
        u = self.user(required=False)
        keys = ("type", "device", "system_version", "app_version", "content", "contact")
        fb = {k: self.q.get(k, "") for k in keys} | {"user": u and u["phone"], "time": now_str()}
        if not fb["content"].strip():
            raise Fail(422, "请填写反馈内容")
        with LOCK:
            FEEDBACK.append(fb)
        log("feedback:", fb)
        self.envelope(200)

    # ------------------------------------------------------------ recognition
    def ocr_text(self):
        lines = ocr_lines(self.upload("image", "file")[2])
        log(f"ocr: {len(lines)} lines")
        self.envelope(200, lines)

    def translate(self):
        src, dst = self.text("from") or "auto", self.text("to") or "en"
        item = self.upload("image", "file", required=False)
        if item is not None and item[2]:
            lang = {"en": "eng", "fr": "eng", "de": "eng"}.get(src, "chi_sim+eng")
            lines = ocr_lines(item[2], lang)
        else:
            lines = [l for l in (self.text("text") or "").splitlines() if l.strip()]
        if not lines:
            raise Fail(422, "没有识别到文字")
        self.envelope(200, {"text": lines, "translate": [translate_line(l, src, dst) for l in lines]})

    def remove_handwriting(self):
        name = store(remove_ink(self.upload("image", "file")[2]), "png", "clean")
        self.envelope(200, self.base() + "files/" + name)

    def pdf_text(self):
        pages = pdf_pages(self.upload("pdf", "file")[2])
        self.envelope(200, "/files/" + store(docx_bytes(pages), "docx", "word"))

    # ------------------------------------------------------------ Huawei IAM and table OCR
    def iam_token(self):
        exp = str(int(time.time()) + 86400)
        token = "stub-iam-" + exp + "-" + hmac.new(IAM_SECRET, exp.encode(), "sha256").hexdigest()
        body = {"token": {"expires_at": time.strftime("%Y-%m-%dT%H:%M:%S.000000Z", time.gmtime(int(exp))),
                          "methods": ["password"], "project": {"name": "cn-north-4"}}}
        self.send_json(body, 201, headers=[("X-Subject-Token", token)])

    def general_table(self):
        m = re.fullmatch(r"stub-iam-(\d+)-([0-9a-f]{64})", self.headers.get("X-Auth-Token", ""))
        if not m or int(m.group(1)) < time.time() or not hmac.compare_digest(
                m.group(2), hmac.new(IAM_SECRET, m.group(1).encode(), "sha256").hexdigest()):
            return self.send_json({"error_code": "APIG.0301", "error_msg": "Incorrect IAM authentication information"},
                                  401)
        try:
            image = base64.b64decode(json.loads(self.body)["image"])
            image_ext(image)
        except (ValueError, KeyError, TypeError, Fail):
            return self.send_json({"error_code": "AIS.0102", "error_msg": "The image format is not supported"}, 400)
        try:
            rows = ocr(image, table=True)
        except Fail as e:
            return self.send_json({"error_code": "AIS.0104", "error_msg": e.message}, 400)
        blocks = [{"words": v, "rows": [r], "columns": [c]} for r, cells in enumerate(rows) for c, v in enumerate(cells)]
        result = {"words_region_count": 1, "words_region_list": [
            {"type": "table", "words_block_count": len(blocks), "words_block_list": blocks}]}
        if json.loads(self.body).get("return_excel"):
            result["excel"] = base64.b64encode(xlsx_bytes(rows)).decode()
        log(f"general-table: {len(rows)} rows")
        self.send_json({"result": result})

    # ------------------------------------------------------------ test helpers
    def debug_last_code(self):
        with LOCK:
            sent = CODES.get(self.q.get("phone", ""))
        if not sent:
            raise Fail(404, "没有发给该手机号的验证码")
        self.envelope(200, sent[0])

    def debug_vip(self):
        with LOCK:
            u = USERS.get(self.q.get("phone", ""))
            if u is None:
                raise Fail(404, "用户不存在")
            u["vip_end_time"] = now_str(time.time() + float(self.q.get("days", "30")) * 86400)
        self.envelope(200, u)


H = Handler
ROUTES = {
    "login/code": H.login_code, "login/phone": H.login_phone, "login/refresh": H.login_refresh,
    "login/logout": H.login_logout, "user/info": lambda h: h.envelope(200, h.user()),
    "user/update": H.user_update, "user/delete": H.user_delete,
    "login/wechat": H.login_wechat,
    "v1/service/config": lambda h: h.envelope(200, DATA["service_config"]),
    "ocr/languages": lambda h: h.envelope(200, DATA["languages"]),
    "v1/pay/home": lambda h: h.envelope(200, h.with_base(DATA["pay_home"])),
    "v1/pay/config": lambda h: h.envelope(200, DATA["pay_config"]),
    "v1/invite/config": lambda h: h.envelope(200, h.with_base(DATA["invite_config"])),
    "v1/pay/charge": H.pay_charge,
    "history/list": H.history_list, "history/create": H.history_create, "history/delete": H.history_delete,
    "func/feedback": H.feedback,
    "ocr/text": H.ocr_text, "v1/ocr/handwriting": H.ocr_text, "ocr/translate": H.translate,
    "v1/ocr/vatInvoice": lambda h: h.envelope(200, vat_invoice(ocr_lines(h.upload("image", "file")[2]))),
    "v1/ocr/removeHandwriting": H.remove_handwriting, "pdf/text": H.pdf_text,
    "debug/last_code": H.debug_last_code, "debug/vip": H.debug_vip, "debug/feedback": lambda h: h.envelope(200, list(FEEDBACK)),
}

def main():
    global FILES
    ap = argparse.ArgumentParser(description="Stand-in for the app's servers (see the top of this file).")
    ap.add_argument("--port", type=int, default=18080)
    ap.add_argument("--host", default="127.0.0.1", help="loopback by default")
    ap.add_argument("--files", help="where uploads and results are kept (default: a new temp dir)")
    a = ap.parse_args()
    FILES = os.path.abspath(a.files or tempfile.mkdtemp(prefix="scan-king-stub-"))
    os.makedirs(FILES, exist_ok=True)
    srv = ThreadingHTTPServer((a.host, a.port), Handler)
    missing = [t for t in ("tesseract", "pdftotext", "convert") if not shutil.which(t)]
    log(f"serving on http://{a.host}:{a.port}/ files in {FILES}" + (f"; missing tools: {missing}" if missing else ""))
    srv.serve_forever()

if __name__ == "__main__":
    main()
