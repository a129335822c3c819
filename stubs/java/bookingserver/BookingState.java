// Stands in for the state behind the app's booking server (/mobileapi) and for the mail server's outbox:
// the seed data from stubs/data.txt, members, schedules, seat holds, bookings, feedback, and the 18 calls.
package bookingserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class BookingState {

    static final class Route {
        String id, from, to, type, time, billroute;
        int fare;
        final List<String[]> points = new ArrayList<>(); // {name, time}
    }

    static final class Member {
        String email, password, name, mobile, gender, address;
        int points;
    }

    // A block; once paid (or confirmed by a transfer) it is a booking with the same id.
    static final class Ticket {
        String id, scheduleId, date, email, name, gender, phone, boarding, transferredFrom;
        String status = "Blocked"; // Blocked, Booked, Transferred
        Route route;
        List<String> seats;
        final Set<String> cancelled = new LinkedHashSet<>();
    }

    // The 13 bus types and the seat names (= seat numbers) of their items, in index order (notes/api.md §2).
    static final Map<String, List<String>> SEATS = new HashMap<>();
    static {
        seats("2+2 SEMISLEEPER", 31);
        seats("2+1 SEMISLEEPER", 28);
        seats("1+1+1 EXECUTIVE", 34);
        seats("A/C 1+1+1 EXECUTIVE", 34);
        seats("1+1+1  EXECUTIVE", 31);
        seats("SLEEPER- A/C", 32);
        seats("Multiaxle Volvo1+1+1", 37);
        seats("MULTI-AXLE VOLVO A/C", 49);
        seats("MULTI-AXLE VOLVO AC", 49);
        seats("Seat + Sleeper", 43);
        seats("2 TIER A/C Sleeper", 24);
        // Name-based screens: the lower deck carries the names they recognise, the upper deck U1..U15.
        SEATS.put("Seat+Sleeper", Arrays.asList(("U1 L1 1 2W U2 U3 3W 4 U4 L2 5 6W U5 U6 7W 8 U7 L3 9 10W"
                + " U8 U9 11W 12 U10 L4 13 14W U11 U12 15W 16 U13 L5 19 17 18W U14 U15").split(" ")));
        SEATS.put("Seat+Sleeper A/C", Arrays.asList(("L1 U1 1 2 U2 U3 3 4 L2 U4 5 6 U5 U6 7 8 L3 U7 9 10"
                + " U8 U9 11 12 L4 U10 13 14 U11 U12 15 16 L5 U13 17 18 U14 U15 19 20 21").split(" ")));
    }

    private static void seats(String type, int n) {
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= n; i++) names.add(String.valueOf(i));
        SEATS.put(type, names);
    }

    static final DateTimeFormatter IN = DateTimeFormatter.ofPattern("d-M-uuuu").withResolverStyle(ResolverStyle.STRICT);
    static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("dd-MM-uuuu");

    final Map<String, String> cities = new LinkedHashMap<>(); // id -> name
    final Map<String, Route> routes = new LinkedHashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>(); // lower-case email -> member
    final Map<String, Ticket> tickets = new LinkedHashMap<>();
    final List<String[]> outbox = new ArrayList<>(); // {to, subject, body, password}
    final List<String[]> feedback = new ArrayList<>(); // {category, name, emailid, mobilenumber, comments}
    int refundPercent, nextBlock = 1001, nextCancel = 5001;
    final SecureRandom random = new SecureRandom();

    BookingState(Path dataFile) throws java.io.IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "city": cities.put(f[1], f[2]); break;
                case "route": {
                    Route r = new Route();
                    r.id = f[1]; r.from = f[2]; r.to = f[3]; r.type = f[4]; r.time = f[5];
                    r.fare = Integer.parseInt(f[6]); r.billroute = f[7];
                    for (String p : f[8].split(";")) r.points.add(p.split("=", 2));
                    if (!SEATS.containsKey(r.type)) throw new IllegalArgumentException("unknown Bustype: " + line);
                    routes.put(r.id, r);
                    break;
                }
                case "member": {
                    Member m = new Member();
                    m.email = f[1]; m.password = f[2]; m.name = f[3]; m.mobile = f[4]; m.gender = f[5];
                    m.address = f[6]; m.points = Integer.parseInt(f[7]);
                    members.put(m.email.toLowerCase(), m);
                    break;
                }
                case "refund": refundPercent = Integer.parseInt(f[1]); break;
                default: throw new IllegalArgumentException("bad line in data file: " + line);
            }
        }
    }

    // ---- helpers ----

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> r(Object... kv) {
        return o("response", o(kv));
    }

    static String date(String s) {
        try {
            return LocalDate.parse(s.trim(), IN).format(OUT);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // A schedule id is routeId_dd-MM-yyyy: one route on one date. Returns a new, unstored Ticket on it.
    Ticket schedule(String id) {
        int u = id.indexOf('_');
        Route route = u < 0 ? null : routes.get(id.substring(0, u));
        String d = u < 0 ? null : date(id.substring(u + 1));
        if (route == null || d == null) return null;
        Ticket s = new Ticket();
        s.route = route; s.date = d; s.scheduleId = route.id + "_" + d;
        return s;
    }

    // Seat number -> gender of the traveller, for every seat held by a block or a booking.
    Map<String, String> held(String scheduleId) {
        Map<String, String> held = new HashMap<>();
        for (Ticket t : tickets.values())
            if (t.scheduleId.equals(scheduleId) && !t.status.equals("Transferred"))
                for (String s : active(t)) held.put(s, t.gender);
        return held;
    }

    static List<String> active(Ticket t) {
        List<String> a = new ArrayList<>(t.seats);
        a.removeAll(t.cancelled);
        return a;
    }

    static boolean isActive(Ticket t) {
        return t.status.equals("Booked") && !active(t).isEmpty();
    }

    Member auth(String email, String password) {
        Member m = members.get(email.trim().toLowerCase());
        return m != null && m.password.equals(password) ? m : null;
    }

    Ticket owned(String id, String email) {
        Ticket t = tickets.get(id.trim());
        return t != null && t.email.equalsIgnoreCase(email.trim()) ? t : null;
    }

    static String point(Route r, String given) {
        for (String[] p : r.points)
            if (p[0].replace(" ", "").equalsIgnoreCase(given.replace(" ", ""))) return p[0];
        return null;
    }

    // Random letters and digits: new passwords (8) and Parse object ids (10).
    String randomText(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }

    void mail(String to, String subject, String password) {
        String body = "Your password is " + password;
        outbox.add(new String[] {to, subject, body, password});
        System.out.println("[outbox] To: " + to + " | Subject: " + subject + " | " + body);
    }

    Map<String, Object> item(Ticket t) {
        List<String> a = active(t);
        String status = t.status.equals("Transferred") ? "Transferred" : a.isEmpty() ? "Cancelled"
                : t.cancelled.isEmpty() ? "Booked" : "Partially Cancelled";
        return o("bookingid", t.id, "Bustime", t.route.time, "jtdate", t.date, "from", cities.get(t.route.from),
                "to", cities.get(t.route.to), "Bustype", t.route.type,
                "seatnumber", String.join(",", a.isEmpty() ? t.seats : a), "numberofseats", String.valueOf(a.size()),
                "fare", String.valueOf(t.route.fare * t.seats.size()), "boardingpoint", t.boarding,
                "status", status, "TravellerName", t.name);
    }

    // ---- the calls ----

    synchronized Map<String, Object> call(String name, Params p) {
        switch (name) {
            case "memberLogin": {
                Member m = auth(p.get("email"), p.get("password"));
                if (m == null) return r("Success", "N", "Message", "Invalid Email id/Password");
                return r("Success", "Y", "items", List.of(o("name", m.name, "emailid", m.email, "mobileno", m.mobile,
                        "gender", m.gender, "address", m.address)));
            }
            case "memberRegister": {
                String email = p.get("email").trim();
                if (!email.contains("@")) return r("Success", "N", "Message", "Invalid Email id");
                if (members.containsKey(email.toLowerCase())) return r("Success", "N", "Message", "Email id is already registered");
                Member m = new Member();
                m.email = email; m.name = p.get("name").trim(); m.mobile = p.get("phno").trim();
                m.gender = p.get("gender").trim(); m.address = p.get("address").trim(); m.password = randomText(8);
                members.put(email.toLowerCase(), m);
                mail(email, "Your new account", m.password);
                return r("Success", "Y");
            }
            case "forgotPassword": {
                Member m = members.get(p.get("email").trim().toLowerCase());
                if (m == null || !m.mobile.equals(p.get("phoneno").trim()))
                    return r("Success", "N", "Message", "Invalid Email id/MobileNo");
                m.password = randomText(8);
                mail(m.email, "Your password", m.password);
                return r("Success", "Y");
            }
            case "changePassword": {
                Member m = auth(p.get("email"), p.get("oldpassword"));
                if (m == null || p.get("newpassword").isEmpty()) return r("Success", "N", "Message", "Invalid Password");
                m.password = p.get("newpassword");
                return r("Success", "Y");
            }
            case "CitiesList": {
                List<Object> items = new ArrayList<>();
                cities.forEach((id, n) -> items.add(o("id", id, "cname", n)));
                return r("items", items);
            }
            case "ScheduleList": {
                String d = date(p.get("travel_date"));
                List<Object> items = new ArrayList<>();
                for (Route rt : routes.values()) {
                    if (d == null || !rt.from.equals(p.get("from_city_id")) || !rt.to.equals(p.get("to_city_id"))) continue;
                    String id = rt.id + "_" + d;
                    int free = SEATS.get(rt.type).size() - held(id).size();
                    items.add(o("Schedule id", id, "Bustime", rt.time, "Bustype", rt.type, "Avl", String.valueOf(free),
                            "Fare", o("farel", String.valueOf(rt.fare))));
                }
                return items.isEmpty() ? r("success", "0") : r("success", "1", "items", items);
            }
            case "seatLayout": {
                Ticket s = schedule(p.get("schedule_id"));
                if (s == null) return r("success", "0");
                Map<String, String> held = held(s.scheduleId);
                List<Object> items = new ArrayList<>(), points = new ArrayList<>();
                for (String n : SEATS.get(s.route.type))
                    items.add(o("Seatname", n, "Seatnumber", n, "IsAvailable", held.getOrDefault(n, "Y"), "Availgender", "A"));
                for (String[] pt : s.route.points) points.add(o("city", pt[0]));
                return r("success", "1", "billroute", s.route.billroute, "Boardingpoint", points, "items", items);
            }
            case "blockTicket": {
                Ticket t = schedule(p.get("schedule_id"));
                List<String> seats = new ArrayList<>();
                for (String s : p.all("seatwanted")) if (!s.trim().isEmpty()) seats.add(s.trim());
                String error = t == null ? "Invalid schedule" : seats.isEmpty() ? "No seat selected"
                        : new LinkedHashSet<>(seats).size() < seats.size() ? "Seat repeated" : null;
                if (error == null) {
                    Map<String, String> held = held(t.scheduleId);
                    for (String s : seats)
                        if (!SEATS.get(t.route.type).contains(s) || held.containsKey(s)) error = "Seat " + s + " is not available";
                }
                if (error != null) return r("success", "N", "Success", "N", "Message", error);
                t.id = "B" + nextBlock++;
                t.seats = seats;
                t.name = p.get("traveller_name"); t.phone = p.get("phoneno"); t.email = p.get("email_id").trim();
                t.gender = p.get("gender").trim().toUpperCase().startsWith("F") ? "F" : "M";
                String bp = point(t.route, p.get("boarding_at"));
                t.boarding = bp != null ? bp : p.get("boarding_at");
                tickets.put(t.id, t);
                return r("success", "Y", "Success", "Y", "items",
                        List.of(o("Blocking id", t.id, "Ticket Amount", String.valueOf(t.route.fare * seats.size()))));
            }
            case "bookedHistory": {
                Member m = auth(p.get("email"), p.get("password"));
                List<Object> items = new ArrayList<>();
                for (Ticket t : tickets.values())
                    if (m != null && !t.status.equals("Blocked") && t.email.equalsIgnoreCase(m.email)) items.add(item(t));
                return items.isEmpty() ? r("success", "0") : r("success", "1", "items", items);
            }
            case "cancelInfo": {
                Ticket t = owned(p.get("booking_id"), p.get("email_id"));
                if (t == null || !isActive(t)) return r("success", "N", "Message", "Invalid Ticket Number");
                String refund = String.valueOf(t.route.fare * refundPercent / 100);
                List<Object> items = new ArrayList<>();
                for (String s : active(t)) items.add(o("Seat number", s, "Seat name", s, "Refund amount", refund));
                return r("success", "Y", "no of seats", String.valueOf(items.size()), "items", items);
            }
            case "cancelTicket": {
                Ticket t = owned(p.get("booking_id"), p.get("email_id"));
                String seat = p.get("seat_numbers").trim();
                if (t == null || !isActive(t) || !active(t).contains(seat))
                    return r("success", "N", "Message", "Invalid Ticket Number");
                t.cancelled.add(seat);
                return r("success", "Y", "items", List.of(o("cancel_id", "C" + nextCancel++,
                        "refund_amount", String.valueOf(t.route.fare * refundPercent / 100))));
            }
            case "boardingLocations": {
                Ticket t = owned(p.get("booking_id"), p.get("email_id"));
                if (t == null || !isActive(t)) return r("success", "N", "Message", "Invalid Ticket Number");
                List<Object> items = new ArrayList<>();
                for (String[] pt : t.route.points) items.add(o("city", pt[0], "time", pt[1]));
                return r("success", "Y", "items", items);
            }
            case "boardingChange": {
                Ticket t = owned(p.get("booking_id"), p.get("email_id"));
                String bp = t == null || !isActive(t) ? null : point(t.route, p.get("travellername"));
                if (bp == null) return o("error", "Invalid Ticket Number/Boarding point");
                t.boarding = bp;
                return r("success", "Y", "items", List.of(o("Bookingid", t.id, "Newboardingpoint", bp)));
            }
            case "TicketTransferSchedule": {
                Ticket t = owned(p.get("booking_id"), p.get("email_id"));
                String d = date(p.get("traveldate"));
                if (t == null || !isActive(t) || d == null) return r("success", "N", "Message", "Invalid Ticket Number");
                Route rt = t.route;
                return r("success", "Y", "items", List.of(o("Schedule id", rt.id + "_" + d, "fcity", rt.from, "tcity", rt.to,
                        "Bustime", rt.time, "Bustype", rt.type, "Fare", o("farel", String.valueOf(rt.fare)))));
            }
            case "TransferTicketConfirm": {
                Ticket old = owned(p.get("oldbooking_id"), p.get("email_id"));
                Ticket blk = owned(p.get("blocking_id"), p.get("email_id"));
                if (old != null && blk != null && old.id.equals(blk.transferredFrom))
                    return r("success", "Y", "Message", "Ticket transferred");
                if (old == null || blk == null || !isActive(old) || !blk.status.equals("Blocked"))
                    return r("success", "N", "Message", "Ticket cannot be transferred");
                old.status = "Transferred";
                blk.status = "Booked";
                blk.transferredFrom = old.id;
                return r("success", "Y", "Message", "Ticket transferred");
            }
            case "TicketDetail": {
                Ticket t = owned(p.get("booking_id"), p.get("email"));
                if (t == null || t.status.equals("Blocked")) return r("Success", "N");
                return r("Success", "Y", "items", List.of(item(t)));
            }
            case "PrivilegePoints": {
                Member m = auth(p.get("email"), p.get("password"));
                return m == null ? r("Message", "Invalid Email id/Password") : r("points", String.valueOf(m.points));
            }
            case "feedBack":
                feedback.add(new String[] {p.get("category"), p.get("name"), p.get("emailid"), p.get("mobilenumber"),
                        p.get("comments")});
                return r("Success", "Y");
            default:
                return r("success", "0", "Success", "N", "Message", "Unknown call");
        }
    }

    // ---- test access ----

    synchronized boolean markPaid(String blockingId) {
        Ticket t = tickets.get(blockingId);
        if (t == null || !t.status.equals("Blocked")) return false;
        t.status = "Booked";
        return true;
    }

    synchronized String mailTo(String email) {
        for (int i = outbox.size() - 1; i >= 0; i--)
            if (outbox.get(i)[0].equalsIgnoreCase(email)) return outbox.get(i)[3];
        return null;
    }

    synchronized List<String> feedbackList() {
        List<String> l = new ArrayList<>();
        for (String[] f : feedback) l.add(f[0] + "|" + f[4]);
        return Collections.unmodifiableList(l);
    }

    // Request parameters: every value of every key, decoded. A missing key reads as "".
    static final class Params {
        final Map<String, List<String>> map = new HashMap<>();

        String get(String k) {
            List<String> v = map.get(k);
            return v == null ? "" : v.get(0);
        }

        List<String> all(String k) {
            return map.getOrDefault(k, List.of());
        }
    }
}
