#!/usr/bin/env python3
"""Stand-in for the app's HTTP API server, which can't be had here (standard library only).

    python3 stubs/plus_api.py PORT DATA_DIR

serves GET /weather?locality=ID (DATA_DIR/weather/ID.json), GET /dollar (DATA_DIR/dollar.json)
and GET /news (DATA_DIR/news.json), the files as they are; 404 for an unknown locality or a
missing file. Each request is logged on standard error.
"""
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


class Handler(BaseHTTPRequestHandler):
    data_dir = "."

    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/weather":
            locality = parse_qs(url.query).get("locality", [""])[0]
            if not re.fullmatch(r"[a-z0-9-]+", locality):
                return self.send_error(404, "unknown locality")
            name = os.path.join("weather", locality + ".json")
        elif url.path in ("/dollar", "/news"):
            name = url.path[1:] + ".json"
        else:
            return self.send_error(404)
        try:
            with open(os.path.join(self.data_dir, name), "rb") as f:
                body = f.read()
        except OSError:
            return self.send_error(404, "no data for " + url.path)
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    if len(sys.argv) != 3:
        sys.exit("usage: plus_api.py PORT DATA_DIR")
    Handler.data_dir = sys.argv[2]
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print(f"plus_api: serving {sys.argv[2]} on http://localhost:{sys.argv[1]}/", file=sys.stderr, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
