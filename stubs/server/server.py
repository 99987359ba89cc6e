#!/usr/bin/env python3
"""Stand-in for the servers the app calls under .example hosts, which cannot be had:

  stats server  /load, /save     (ServerApi: community statistics, calibration test uploads)
  version log   /logandroid      (VersionLogger)
  issue votes   /bugcounter      (KnownIssueUploader)
  app list      /applist_<lang>  (AppListUrls, about box "more apps" tab)
  app icons     /appicons/<name> (MoreAppsAdapter through ImageLoaderManager)

Usage: server.py PORT DIR   (PORT 0 picks a free port). It listens on 127.0.0.1 and prints its
base URL as its first line; put that URL into the app's default preference KEY_SERVER_URL.
Every save, log and vote request is appended to DIR/<path>.log as its query string; load answers
from DIR/save.log. The app list and the icons are the files in data/ beside this script.
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
# Test name sent by save, and the suffix of the fields that load answers for it.
TESTS = [('music', 'Music'), ('video', 'Video'),
         ('internet_wifi', 'InternetWifi'), ('internet_mobile', 'InternetMobile')]
DEVICE = ('d', 'b', 'bo')
lock = threading.Lock()


def record(name, query):
    with lock, open(os.path.join(sys.argv[2], name + '.log'), 'a', encoding='utf-8') as f:
        f.write(query + '\n')


def records(name):
    try:
        with lock, open(os.path.join(sys.argv[2], name + '.log'), encoding='utf-8') as f:
            return [dict(parse_qsl(line.strip())) for line in f if line.strip()]
    except FileNotFoundError:
        return []


def valid_save(q):
    try:
        return (all(q.get(k) for k in DEVICE + ('uid',)) and q.get('test') in dict(TESTS)
                and int(q['duration']) > 0 and float(q['consumption']) >= 0)
    except (KeyError, ValueError):
        return False


def stats(q):
    """Average full-battery duration (duration / consumption, in ms) and number of distinct users
    of the stored results for the asked device and fake flag, per test; NODATA where none."""
    found = {}
    for r in records('save'):
        if all(r.get(k) == q.get(k) for k in DEVICE) and r.get('fake', '0') == q.get('fake', '0') \
                and float(r['consumption']) > 0:
            found.setdefault(r['test'], []).append((int(r['duration']) / float(r['consumption']), r['uid']))
    reply = {}
    for test, suffix in TESTS:
        results = found.get(test)
        reply['status' + suffix] = 'OK' if results else 'NODATA'
        if results:
            reply[test] = int(sum(full for full, uid in results) / len(results))
            reply['users' + suffix] = len({uid for full, uid in results})
    reply['status'] = 'OK' if found else 'NODATA'
    return reply


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        q = dict(parse_qsl(url.query))
        path = url.path
        if path == '/load':
            self.reply(200, json.dumps(stats(q)), 'application/json')
        elif path == '/save':
            if valid_save(q):
                record('save', url.query)
                self.reply(200, json.dumps({'status': 'OK'}), 'application/json')
            else:
                self.reply(400, json.dumps({'status': 'ERROR'}), 'application/json')
        elif path in ('/logandroid', '/bugcounter'):
            record(path[1:], url.query)
            self.reply(200, 'OK', 'text/plain')
        elif path.startswith('/applist_'):
            self.file(os.path.join(DATA, 'applist.txt'), 'text/plain; charset=utf-8')
        elif path.startswith('/appicons/'):
            self.file(os.path.join(DATA, 'appicons', os.path.basename(path)), 'image/png')
        else:
            self.reply(404, 'Not found', 'text/plain')

    def file(self, name, kind):
        try:
            with open(name, 'rb') as f:
                self.reply(200, f.read(), kind)
        except OSError:
            self.reply(404, 'Not found', 'text/plain')

    def reply(self, code, body, kind):
        if isinstance(body, str):
            body = body.encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    if len(sys.argv) != 3:
        sys.exit('usage: server.py PORT DIR')
    os.makedirs(sys.argv[2], exist_ok=True)
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
    print('http://127.0.0.1:%d' % server.server_address[1], flush=True)
    server.serve_forever()
