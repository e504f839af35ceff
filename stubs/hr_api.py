#!/usr/bin/env python3
"""Stub HR API: a small working stand-in for the company's HR web API, which can't be had here.

It serves what the app posts (form-encoded) to /v_1_1/api/<endpoint> and answers
{"error": false, "data": ...} or {"error": true, "message": "..."}, from the seed data in
seed.json beside it and what the app has sent since it started (kept in memory). One-time codes
and tokens are generated and checked, leaves are counted against balances, punches are stored and
attendance reports are computed from punches, leaves, holidays and week-offs. Each one-time code
is printed here, standing in for the SMS. GET /photo/<name>.png serves a plain placeholder photo.

    python3 stubs/hr_api.py [--host 127.0.0.1] [--port 18765]
"""
import argparse
import datetime as dt
import json
import os
import secrets
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
PREFIX = "/v_1_1/api/"
STATUS_SYMBOLS = {"P": "Present", "A": "Absent", "WO": "Week Off", "H": "Holiday",
                  "L": "Paid Leave", "LWP": "Leave Without Pay"}


class ApiError(Exception):
    pass


def day(text):
    return dt.date.fromisoformat(text)


def number(value):
    """12.0 -> "12", 11.5 -> "11.5"."""
    return str(int(value)) if value == int(value) else str(value)


def hours(minutes):
    return "%02d:%02d" % divmod(int(minutes), 60)


def minutes(clock):
    h, m = clock.split(":")[:2]
    return int(h) * 60 + int(m)


def date_range(form):
    """The app's "d/M/yyyy - d/M/yyyy" range as two dates, first <= last."""
    try:
        first, last = (dt.datetime.strptime(part.strip(), "%d/%m/%Y").date()
                       for part in form.get("date_range", "").split(" - "))
    except ValueError:
        raise ApiError("Invalid date range")
    if last < first:
        raise ApiError("The date range ends before it starts")
    return first, last


class HrApi:
    def __init__(self, seed):
        self.company = seed["company"]
        self.office = seed["office_hours"]
        self.employees = {e["id"]: e for e in seed["employees"]}
        self.holiday_list = seed["holidays"]
        self.types = {t["id"]: t for t in seed["leave_types"]}
        self.leaves = [dict(leave, start=day(leave["start"]), end=day(leave["end"]),
                            applied_on=day(leave["applied_on"])) for leave in seed["leaves"]]
        self.otps = {}       # employee id -> the one-time code last issued
        self.tokens = {}     # api token -> employee id
        self.punches = {}    # (employee id, date) -> ["HH:MM:SS", ...]
        self.reports = {}    # report id -> (employee id, first date, last date)
        self.locations = []  # (employee id, {lat, lon, address, time})
        self.lock = threading.Lock()

    # --- the session ---------------------------------------------------------------------------
    def check_company(self, form):
        if form.get("company_id") != self.company["unique_id"]:
            raise ApiError("Invalid company id")

    def employee(self, form):
        self.check_company(form)
        return self.employees.get(form.get("employee_id"))

    def session(self, form):
        employee = self.employee(form)
        if employee is None or self.tokens.get(form.get("api_token")) != employee["id"]:
            raise ApiError("Your session has expired, please log in again")
        return employee

    def login(self, form, host):
        self.check_company(form)
        employee = next((e for e in self.employees.values() if e["code"] == form.get("emp_code")), None)
        if employee is None:
            raise ApiError("Invalid employee code")
        otp = 100000 + secrets.randbelow(900000)
        self.otps[employee["id"]] = otp
        print("OTP for %s: %d" % (employee["code"], otp), flush=True)
        return {"company_id": self.company["id"], "company_name": self.company["name"],
                "company_logo": "http://%s%s" % (host, self.company["logo"]),
                "employee_id": employee["id"], "otp": otp}

    def otp(self, form, host):
        employee = self.employee(form)
        if employee is None or str(self.otps.get(employee["id"])) != form.get("otp"):
            raise ApiError("Invalid OTP")
        del self.otps[employee["id"]]
        token = secrets.token_hex(16)
        self.tokens[token] = employee["id"]
        return {"api_token": token}

    # --- people --------------------------------------------------------------------------------
    def employee_detail(self, form, host):
        employee = self.session(form)
        return dict((k, v) for k, v in employee.items() if k != "id") | {"photo": self.photo(employee, host)}

    def photo(self, employee, host):
        return "http://%s/photo/%s.png" % (host, employee["code"])

    def upcoming_birthday(self, form, host):
        me = self.session(form)
        today = dt.date.today()

        def next_birthday(employee):
            born = day(employee["date_of_birth"])
            for year in (today.year, today.year + 1):
                try:
                    birthday = born.replace(year=year)
                except ValueError:  # 29 February in a common year
                    birthday = dt.date(year, 3, 1)
                if birthday >= today:
                    return birthday

        colleagues = sorted((e for e in self.employees.values() if e is not me), key=next_birthday)
        return [{"emp_name": e["name"], "department": e["department"], "dob": e["date_of_birth"],
                 "gender": e["gender"], "photo": self.photo(e, host)} for e in colleagues]

    # --- holidays and leave --------------------------------------------------------------------
    def holiday_dates(self, holiday, year):
        return (day("%d-%s" % (year, holiday["start"])), day("%d-%s" % (year, holiday["end"])))

    def holidays(self, form, host):
        self.session(form)
        result = []
        for holiday in self.holiday_list:
            start, end = self.holiday_dates(holiday, dt.date.today().year)
            result.append({"name": holiday["name"], "description": holiday["description"], "type": holiday["type"],
                           "start_date": start.isoformat(), "end_date": end.isoformat(),
                           "no_of_days": str((end - start).days + 1)})
        return result

    def leave_days(self, leave):
        return ((leave["end"] - leave["start"]).days + 1) * (0.5 if leave["half_day"] else 1)

    def balance(self, employee, leave_type, year):
        taken = sum(self.leave_days(leave) for leave in self.leaves
                    if leave["employee_id"] == employee["id"] and leave["type"] == leave_type["id"]
                    and leave["status"] in ("pending", "accepted") and leave["start"].year == year)
        return leave_type["allowance"] - taken

    def leave_application_page(self, form, host):
        employee = self.session(form)
        year = dt.date.today().year
        return {"leave_info": [{"name": t["name"], "leave_cat_id": t["id"], "short_name": t["short_name"],
                                "balance": number(self.balance(employee, t, year))} for t in self.types.values()]}

    def save_leave_application(self, form, host):
        employee = self.session(form)
        leave_type = self.types.get(form.get("leave_category_id"))
        if leave_type is None:
            raise ApiError("Invalid leave type")
        start, end = date_range(form)
        leave = {"employee_id": employee["id"], "type": leave_type["id"], "start": start, "end": end,
                 "half_day": form.get("leave_halfDay") == "1", "reason": form.get("reason", ""),
                 "status": "pending", "applied_on": dt.date.today()}
        balance = self.balance(employee, leave_type, start.year)
        if self.leave_days(leave) > balance:
            raise ApiError("Not enough %s: %s day(s) left" % (leave_type["name"], number(balance)))
        self.leaves.append(leave)
        return "Leave application submitted", {}

    def own_leaves(self, employee):
        return [leave for leave in self.leaves if leave["employee_id"] == employee["id"]]

    def leave_page(self, form, host):
        employee = self.session(form)
        history = sorted(self.own_leaves(employee)[::-1], key=lambda leave: leave["applied_on"], reverse=True)
        return {"leave_application_history": [{
            "leave_category_short_name": self.types[leave["type"]]["short_name"],
            "leave_category": self.types[leave["type"]]["name"],
            "leave_half_day": str(leave["half_day"]).lower(),
            "leave_start_date": leave["start"].isoformat(), "leave_end_date": leave["end"].isoformat(),
            "applied_on": leave["applied_on"].isoformat(), "leave_status": leave["status"],
            "reason": leave["reason"]} for leave in history]}

    def leave_report(self, form, host):
        employee = self.session(form)
        first, last = date_range(form)
        return {"leave_history": [{
            "start_date": leave["start"].isoformat(), "end_date": leave["end"].isoformat(),
            "no_of_days": number(self.leave_days(leave)), "leave_cateogry": self.types[leave["type"]]["name"],
            "reason": leave["reason"], "status": leave["status"], "leave_half_day": str(leave["half_day"]).lower(),
            "applied_on": leave["applied_on"].isoformat()}
            for leave in self.own_leaves(employee) if leave["start"] <= last and leave["end"] >= first]}

    # --- attendance ----------------------------------------------------------------------------
    def mark_attendance(self, form, host):
        employee = self.session(form)
        now = dt.datetime.now()
        punches = self.punches.setdefault((employee["id"], now.date()), [])
        punches.append(now.strftime("%H:%M:%S"))
        return ("Checked in at " if len(punches) == 1 else "Checked out at ") + punches[-1], {}

    def request_attendance_report(self, form, host):
        employee = self.session(form)
        first, last = date_range(form)
        report_id = secrets.token_hex(6)
        self.reports[report_id] = (employee["id"], first, last)
        return {"report_id": report_id}

    def get_attendance_report(self, form, host):
        employee = self.session(form)
        report = self.reports.get(form.get("report_id"))
        if report is None or report[0] != employee["id"]:
            raise ApiError("Report not found")
        first, last = report[1], min(report[2], dt.date.today())
        office_in, office_out = minutes(self.office["in"]), minutes(self.office["out"])
        counts = dict.fromkeys(STATUS_SYMBOLS, 0)
        late = early = worked = overtime = paid = unpaid = 0
        rows = []
        date = first
        while date <= last:
            punches = self.punches.get((employee["id"], date), [])
            leave = next((leave for leave in self.own_leaves(employee)
                          if leave["status"] == "accepted" and leave["start"] <= date <= leave["end"]), None)
            row = {"DATE": date.isoformat(), "IN": "", "OUT": "", "WORKING HOUR": "", "STATUS": "A"}
            if punches:
                row.update({"STATUS": "P", "IN": punches[0]})
                late += minutes(punches[0]) > office_in
                if len(punches) > 1:
                    spent = minutes(punches[-1]) - minutes(punches[0])
                    row.update({"OUT": punches[-1], "WORKING HOUR": hours(spent)})
                    early += minutes(punches[-1]) < office_out
                    worked += spent
                    overtime += max(0, spent - (office_out - office_in))
            elif any(start <= date <= end for start, end in
                     (self.holiday_dates(h, date.year) for h in self.holiday_list)):
                row["STATUS"] = "H"
            elif date.strftime("%A") in self.office["week_off"]:
                row["STATUS"] = "WO"
            elif leave is not None:
                is_paid = self.types[leave["type"]]["paid"]
                row["STATUS"] = "L" if is_paid else "LWP"
                share = 0.5 if leave["half_day"] else 1
                paid, unpaid = (paid + share, unpaid) if is_paid else (paid, unpaid + share)
            counts[row["STATUS"]] += 1
            rows.append(row)
            date += dt.timedelta(days=1)
        summary = {"Presents": str(counts["P"]), "Absent": str(counts["A"]), "Week Off": str(counts["WO"]),
                   "Holidays": str(counts["H"]), "Early Dept": str(early), "Late Ariv": str(late),
                   "Paid Leaves": number(paid), "Unpaid Leaves": number(unpaid), "Working Hours": hours(worked),
                   "Over Time": hours(overtime), "Total Presents": number(counts["P"] + paid)}
        return {"summary": summary, "report": rows, "status_symbol": STATUS_SYMBOLS}

    # --- location ------------------------------------------------------------------------------
    def track_location(self, form, host):
        employee = self.session(form)
        try:
            points = json.loads(form.get("locations", ""))
            points = [{k: str(p[k]) for k in ("lat", "lon", "address", "time")} for p in points]
        except (ValueError, TypeError, KeyError):
            raise ApiError("Invalid locations")
        self.locations.extend((employee["id"], p) for p in points)
        return "%d location(s) saved" % len(points), {}

    ENDPOINTS = ("login", "otp", "employee_detail", "upcoming_birthday", "holidays", "leave_application_page",
                 "save_leave_application", "leave_page", "leave_report", "mark_attendance",
                 "request_attendance_report", "get_attendance_report", "track_location")

    def answer(self, endpoint, form, host):
        """(HTTP status, JSON body) for one request."""
        if endpoint not in self.ENDPOINTS:
            return 404, {"error": True, "message": "Unknown endpoint"}
        try:
            with self.lock:
                result = getattr(self, endpoint)(form, host)
        except ApiError as e:
            return 200, {"error": True, "message": str(e)}
        message, data = result if isinstance(result, tuple) else ("", result)
        return 200, {"error": False, "message": message, "data": data}


class Handler(BaseHTTPRequestHandler):
    api = None

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        if self.path.startswith(PREFIX):
            status, body = self.api.answer(self.path[len(PREFIX):], form, self.headers.get("Host"))
        else:
            status, body = 404, {"error": True, "message": "Unknown endpoint"}
        self.send(status, "application/json", json.dumps(body).encode("utf-8"))

    def do_GET(self):
        if self.path.startswith("/photo/") and self.path.endswith(".png"):
            with open(os.path.join(HERE, "photo.png"), "rb") as f:
                self.send(200, "image/png", f.read())
        else:
            self.send(404, "text/plain", b"not found")

    def send(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=18765)
    parser.add_argument("--seed", default=os.path.join(HERE, "seed.json"))
    args = parser.parse_args()
    with open(args.seed) as f:
        Handler.api = HrApi(json.load(f))
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print("HR API stub on http://%s:%d%s" % (args.host, args.port, PREFIX), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
