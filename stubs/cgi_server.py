#!/usr/bin/env python3
"""Small stand-in for the app's back end ("cgiServer"), which cannot be had.

It does the real work on its own state: users, a product catalogue (SN -> type),
product submissions and orders are loaded from a seed file (cgi_data.json by
default) into memory and every mission reads and changes that state. Nothing is
written back to disk; state lives only for the life of the process.

Start:
    python3 stubs/cgi_server.py --port 8080 [--data stubs/cgi_data.json] [--host 127.0.0.1]

Endpoints:
    POST /server/cgiServer            JSON body, dispatched on "mission"
    GET  /user_protacal.txt           agreement text (from the data file)
    GET  /user_personal_protacal.txt  agreement text (from the data file)
"""
import argparse
import copy
import json
import os
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

USER_FIELDS = ("id", "user_name", "user_number_id", "user_login_name", "user_passwd", "user_email",
               "user_phone_number", "localaddress", "user_property", "created_date")
ORDER_FIELDS = ("order_no", "title", "count_number", "payment_type", "order_status",
                "distribution_status", "electronic_signature", "distributed_name",
                "distributed_phone", "create_time", "user_name", "user_phone_number", "localaddress")
RECORD_FIELDS = ("submit_username", "submit_realname", "submit_useremail", "submit_phone",
                 "submit_time", "product_type", "product_sn")
PROPERTIES = ("user", "merchant", "administrator")


class Backend:
    """In-memory state and the missions that work on it (callers hold self.lock)."""

    def __init__(self, seed):
        self.lock = threading.Lock()
        self.users = copy.deepcopy(seed.get("users", []))
        self.products = dict(seed.get("products", {}))
        self.records = copy.deepcopy(seed.get("records", []))
        self.orders = copy.deepcopy(seed.get("orders", []))
        self.agreements = dict(seed.get("agreements", {}))

    def find_user(self, **match):
        return next((u for u in self.users if all(u.get(k) == v for k, v in match.items())), None)

    def dispatch(self, req):
        handler = getattr(self, "m_" + str(req.get("mission", "")), None)
        if handler is None:
            return {"msg": "未知任务！"}
        get = lambda key: "" if req.get(key) is None else str(req.get(key))
        return handler(get)

    def m_login(self, get):
        u = self.find_user(user_login_name=get("username"), user_passwd=get("password"))
        if u is None or not get("username"):
            return {"msg": "登录名或密码错误！"}
        keys = ("user_login_name", "user_passwd", "user_email", "id", "localaddress",
                "user_phone_number", "user_name", "user_property")
        return dict({"msg": "登陆成功!"}, **{k: u.get(k, "") for k in keys})

    def m_register(self, get):
        if get("password") != get("confirm_password"):
            return {"msg": "两次输入的密码不一致！"}
        if self.find_user(user_login_name=get("username")):
            return {"msg": "该登录名已被注册！"}
        new_id = max((int(u["id"]) for u in self.users), default=0) + 1
        self.users.append({
            "id": str(new_id), "user_name": get("realname"), "user_number_id": "SN%04d" % new_id,
            "user_login_name": get("username"), "user_passwd": get("password"),
            "user_email": get("email"), "user_phone_number": get("phone"), "localaddress": "",
            "user_property": "user", "created_date": datetime.now().strftime("%Y-%m-%d %H:%M:%S"),
        })
        return {"msg": "您已注册成功!"}

    def m_deleteUsers(self, get):
        u = self.find_user(user_login_name=get("username"), user_email=get("email"))
        if u is None:
            return {"msg": "未查询到该账号！"}
        u["delete_requested"] = True  # the account stays until confirmed by mail (not sent here)
        return {"msg": "账号删除邮件已下发成功，请登录您的邮箱进行确认！"}

    def m_modifyPass(self, get):
        u = self.find_user(user_login_name=get("username"), user_email=get("email"))
        if u is None:
            return {"msg": "未查询到登录名和邮箱！"}
        return {"msg": "已查询到登录名和邮箱！", "username": u["user_login_name"],
                "email": u["user_email"], "idIdentify": u["id"]}

    def m_passSub(self, get):
        u = self.find_user(id=get("idIdentify"))
        if u is None or not get("password"):
            return {"msg": "密码修改失败！"}
        u["user_passwd"] = get("password")
        return {"msg": "密码已修改成功！"}

    def m_userMagage(self, get):
        q = get("query")
        keys = ("user_name", "user_login_name", "user_number_id", "user_phone_number", "user_email")
        found = [{k: u.get(k, "") for k in USER_FIELDS} for u in self.users
                 if q and any(q in u.get(k, "") for k in keys)]
        if not found:
            return {"msg": "未查询到商户数据！"}
        return {"msg": "已查询到商户信息！", "data": found}

    def m_updateMerch(self, get):
        u = self.find_user(id=get("idModifyCount"))
        if u is None or get("newProperty") not in PROPERTIES:
            return {"msg": "商户信息修改失败！"}
        u.update(user_passwd=get("newPassword"), user_property=get("newProperty"),
                 localaddress=get("newAddress"), user_phone_number=get("newPhoneNumber"),
                 user_email=get("newEmail"))
        return {"msg": "商户信息修改成功！"}

    def m_productSub(self, get):
        sn = get("productSn")
        if sn not in self.products:
            return {"msg": "未查询到数据，请联系供应商核实串码问题！"}
        if any(r["product_sn"] == sn for r in self.records):
            return {"msg": "该产品已被录入，请不要重复录入！"}
        self.records.append({
            "submit_username": get("username"), "submit_realname": get("realname"),
            "submit_useremail": get("email"), "submit_phone": get("phone"),
            "submit_time": get("submitTime"), "product_type": self.products[sn], "product_sn": sn,
        })
        return {"msg": "产品录入成功！"}

    def m_productCheck(self, get):
        found = [{k: r.get(k, "") for k in RECORD_FIELDS}
                 for r in self.records if r.get("submit_username") == get("username")]
        return {"msg": "已查询到录入记录！" if found else "未查询到录入记录！", "data": found}

    def m_payMark(self, get):
        try:
            start = datetime.strptime(get("startDate"), "%Y-%m-%d").date()
            end = datetime.strptime(get("endDate"), "%Y-%m-%d").date()
        except ValueError:
            return {"msg": "日期格式错误！", "data": []}
        found = [o for o in self.orders
                 if start <= datetime.strptime(o["create_time"][:10], "%Y-%m-%d").date() <= end]
        found = [{k: o.get(k, "") for k in ORDER_FIELDS}
                 for o in sorted(found, key=lambda o: o["create_time"])]
        return {"msg": "已查询到订单信息！" if found else "未查询到订单信息！", "data": found}

    def m_markTable(self, get):
        o = next((o for o in self.orders if o["order_no"] == get("orderNo")), None)
        if o is None:
            return {"msg": "订单配送状态修改失败！"}
        o.update(distribution_status=get("deliveryStatus"), distributed_name=get("delivererName"),
                 distributed_phone=get("delivererPhone"))
        return {"msg": "订单配送状态修改成功！"}


class Handler(BaseHTTPRequestHandler):
    backend = None  # set in main()

    def send(self, code, body, ctype):
        data = body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def send_json(self, code, obj):
        self.send(code, json.dumps(obj, ensure_ascii=False), "application/json; charset=utf-8")

    def do_GET(self):
        name = self.path.split("?", 1)[0].lstrip("/")
        with self.backend.lock:
            text = self.backend.agreements.get(name)
        if text is None:
            self.send_json(404, {"msg": "未找到！"})
        else:
            self.send(200, text, "text/plain; charset=utf-8")

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length > 0 else b""
        if self.path.split("?", 1)[0] != "/server/cgiServer":
            return self.send_json(404, {"msg": "未找到！"})
        try:
            req = json.loads(raw.decode("utf-8"))
            if not isinstance(req, dict):
                raise ValueError("not an object")
        except ValueError:
            return self.send_json(400, {"msg": "请求格式错误！"})
        with self.backend.lock:
            answer = self.backend.dispatch(req)
        self.send_json(200, answer)


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description="cgiServer stand-in")
    ap.add_argument("--port", type=int, default=8080)
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--data", default=os.path.join(here, "cgi_data.json"))
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        Handler.backend = Backend(json.load(f))
    ThreadingHTTPServer.allow_reuse_address = True
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print("cgiServer stand-in listening on http://%s:%d" % (args.host, args.port), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
