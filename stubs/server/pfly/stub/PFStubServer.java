// Stands in for the charter company's web API that the app calls (PFApiConstants), on localhost.
package pfly.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.Collator;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Answers the app's requests from its own users, bookings, bids and airports (airports.csv).
 * Every answer is 200: XML (or JSON) on success, the "failed" envelope otherwise. One handler
 * method per endpoint, named in HANDLERS by path.
 */
public class PFStubServer {

    /** Answered by dbVersion: an app version above the app's own asks for an update; a data
     * version above the app's stored one makes it fetch the airports. */
    public float appVersion = 1.0f, dbVersion = 1.0f;

    interface Handler { String handle(Map<String, String> q) throws Exception; }

    record User(String id, String email, String password, String name, String currency, String address) {
        String enc() { return "E" + Integer.toHexString(email.hashCode()).toUpperCase() + id; }
    }
    record Aircraft(String type, String title, String operator, String phone, String seats, String made,
            String refurbished, String tail, String picture, String captain, String officer, String attendant) {}
    record Leg(String from, String to, LocalDateTime dep, int minutes) {
        LocalDateTime arr() { return dep.plusMinutes(minutes); }
    }
    record Booking(String id, User user, Aircraft aircraft, int euro, int pax, boolean paid, List<Leg> legs) {}
    record Passenger(String bookingId, int leg, String id, String name, String dob, String nationality,
            String passport, String expiry, String email) {}
    record Quote(String id, Aircraft aircraft, int euro) {}
    record Bid(String id, User user, int pax, List<Leg> legs, List<Quote> quotes) {}

    static final String[] CURRENCIES = {"EUR", "GBP", "USD"};
    static final double[] RATES = {1, 0.86, 1.09};
    static final String[] AIRPORT_KEYS = {"airfieldID", "airfieldName", "city", "country", "iata", "icao",
            "latitude", "longitude", "runwayAltitude", "runwayLength"};

    public final List<Map<String, String>> airports = new ArrayList<>();
    final List<User> users = List.of(
            new User("42", "jane@example.com", "secret", "Jane Doe", "1", "12 Example Street|London|W1A 1AA|United Kingdom"),
            new User("43", "john@example.com", "jet2026", "John Smith", "0", "4 Rue Exemple|75001 Paris|France"));
    final Aircraft[] aircraft = {
            new Aircraft("Citation XLS", "Midsize jet", "Acme Jets", "+44 20 7946 0811", "8", "2008", "2015", "G-CXLS",
                    "citation-xls.jpg", "Robert Hughes", "Anna Berg", "Claire Martin"),
            new Aircraft("Learjet 45", "Light jet", "Northern Air Charter", "+44 161 496 0520", "7", "2004", "0", "G-LJ45",
                    "learjet-45.jpg", "Martin Shaw", "Ian Clarke", "Sophie Wood"),
            new Aircraft("Falcon 2000", "Heavy jet", "Riviera Aviation", "+33 4 93 00 01 20", "10", "2006", "2016", "F-HFAL",
                    "falcon-2000.jpg", "Luc Moreau", "Paul Girard", "Emma Roux"),
            new Aircraft("Phenom 300", "Light jet", "Alpine Wings", "+41 22 555 01 30", "7", "2012", "0", "HB-PHN",
                    "phenom-300.jpg", "Jonas Keller", "Marc Weber", "Lea Frei")};
    final List<Booking> bookings = new ArrayList<>(List.of(
            new Booking("1001", users.get(0), aircraft[0], 18500, 4, true,
                    legs("EGGW LFMN 2026-07-10T09:00 125, LFMN EGGW 2026-07-17T16:00 130")),
            new Booking("1002", users.get(0), aircraft[3], 9800, 2, false, legs("EGLF LSGS 2026-02-14T08:30 95"))));
    final List<Passenger> passengers = new ArrayList<>(List.of(
            new Passenger("1001", 0, "1", "Jane Doe", "1980-03-14", "British", "533214789", "2030-05-01", "jane@example.com"),
            new Passenger("1001", 0, "2", "Tom Doe", "1978-11-02", "British", "533214790", "2029-09-12", "tom@example.com"),
            new Passenger("1001", 2, "3", "Lucy Grant", "1985-06-21", "Irish", "PX4471920", "2031-01-30", "lucy@example.com"),
            new Passenger("1002", 0, "4", "Jane Doe", "1980-03-14", "British", "533214789", "2030-05-01", "jane@example.com")));
    final List<Bid> bids = new ArrayList<>(List.of(
            new Bid("1003", users.get(0), 3, legs("EGLL LSGG 2026-01-20T10:00 90"), List.of(
                    new Quote("7031", aircraft[0], 11200), new Quote("7032", aircraft[1], 9900),
                    new Quote("7033", aircraft[3], 10400))),
            new Bid("1004", users.get(0), 5, legs("EGKB LFPB 2026-03-05T12:00 60, LFPB EGKB 2026-03-06T18:00 60"),
                    List.of(new Quote("7041", aircraft[2], 16800), new Quote("7042", aircraft[0], 14300))),
            new Bid("1005", users.get(0), 2, legs("EGLC EHAM 2026-04-02T07:30 70"), List.of())));

    private final Map<String, Handler> handlers = new HashMap<>();
    {
        handlers.put("/api/dbVersion", this::dbVersion);
        handlers.put("/api/zAirports", this::zAirports);
        handlers.put("/api/login", this::login);
        handlers.put("/api/forgotPassword", this::forgotPassword);
        handlers.put("/api/bookedFlights", this::bookedFlights);
        handlers.put("/api/biddingFlights", this::biddingFlights);
        handlers.put("/api/emptyLegs", this::emptyLegs);
        handlers.put("/api/bookFlight", this::bookFlight);
        handlers.put("/api/makePayment", this::makePayment);
        handlers.put("/gateway", this::gateway);
        handlers.put("/search/flightSearchIphone.html", this::flightSearch);
        handlers.put("/api/addEditPassenger", this::addEditPassenger);
        handlers.put("/api/downloadPdf", this::downloadPdf);
        handlers.put("/geocode", this::geocode);
    }

    private HttpServer http;

    public static PFStubServer start(int port) throws IOException {
        PFStubServer s = new PFStubServer();
        File data = new File(System.getProperty("pfly.stub.data", "stubs/server/data"));
        for (File f : new File(data, "images").listFiles()) s.files.put("/images/" + f.getName(), Files.readAllBytes(f.toPath()));
        List<String> lines = Files.readAllLines(new File(data, "airports.csv").toPath(), UTF_8);
        List<String> header = Arrays.asList(lines.get(0).split(","));
        for (String line : lines.subList(1, lines.size())) {
            Map<String, String> row = new HashMap<>();
            String[] v = line.split(",", -1);
            for (int i = 0; i < v.length; i++) row.put(header.get(i), v[i]);
            s.airports.add(row);
        }
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stub server on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).port());
    }

    private void handle(HttpExchange x) throws IOException {
        Map<String, String> q = new HashMap<>();
        parse(x.getRequestURI().getRawQuery(), q);
        parse(new String(x.getRequestBody().readAllBytes(), UTF_8), q);
        String body = null, type = null;
        byte[] b = files.get(x.getRequestURI().getPath());
        if (b != null) type = b[0] == '%' ? "application/pdf" : "image/jpeg";
        else try {
            Handler h = handlers.get(x.getRequestURI().getPath());
            body = h == null ? failed("Unknown request") : h.handle(q);
        } catch (Exception e) {
            body = failed("Server error: " + e);
        }
        if (body != null && body.startsWith("http")) { // an address: the gateway sends the browser back there
            x.getResponseHeaders().set("Location", body);
            x.sendResponseHeaders(302, -1);
            x.close();
            return;
        }
        if (type == null) {
            b = body.getBytes(UTF_8);
            type = (body.startsWith("{") ? "application/json" : "application/xml") + "; charset=utf-8";
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    /** Form or query pairs; a repeated name gives its values joined by ",". Names already given
     * (by the query) are kept. */
    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        Map<String, String> m = new HashMap<>();
        for (String p : s.split("&")) {
            int i = p.indexOf('=');
            m.merge(URLDecoder.decode(i < 0 ? p : p.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), UTF_8), (a, b) -> a + "," + b);
        }
        m.forEach(into::putIfAbsent);
    }

    // ---- endpoints

    String dbVersion(Map<String, String> q) {
        return "{\"androidVersion\":" + appVersion + ",\"dbVersion\":" + dbVersion + "}";
    }

    /** Every airport once per locale (0 = en, 1 = fr), each locale in name order: the app lists them as stored. */
    String zAirports(Map<String, String> q) {
        List<String> list = new ArrayList<>();
        for (int locale = 0; locale < 2; locale++) {
            boolean fr = locale == 1;
            List<Map<String, String>> byName = new ArrayList<>(airports);
            byName.sort(Comparator.comparing(a -> col(a, "airfieldName", fr), Collator.getInstance(fr ? Locale.FRENCH : Locale.ENGLISH)));
            for (Map<String, String> a : byName) {
                StringBuilder o = new StringBuilder("{");
                for (String k : AIRPORT_KEYS) o.append(json(k)).append(':').append(json(col(a, k, locale == 1))).append(',');
                list.add(o.append(json("localeCode")).append(':').append(json("" + locale)).append('}').toString());
            }
        }
        return "{\"zAirportList\":[" + String.join(",", list) + "]}";
    }

    String login(Map<String, String> q) {
        User u = user(q.get("webUserName"));
        if (u == null || !u.password.equals(q.get("webPassword"))) return failed("The email address or password is incorrect");
        return "<loginResponse>" + ok() + "<user>" + el("encryptedUserId", u.enc()) + el("userId", u.id) + el("userName", u.email)
                + el("email", u.email) + el("name", u.name) + el("currencyPreference", u.currency) + "</user></loginResponse>";
    }

    String forgotPassword(Map<String, String> q) {
        String email = q.getOrDefault("userEmail", "");
        String status = !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "3: invalid email"
                : user(email) == null ? "2: email doesnot exist" : "0: Mail Sent";
        return "<response>" + el("webserviceStatus", status) + "</response>";
    }

    String bookedFlights(Map<String, String> q) {
        User u = userByEnc(q.get("encryptedUserId"));
        if (u == null) return failed("Unknown user");
        boolean fr = q.getOrDefault("locale", "").startsWith("fr");
        StringBuilder flights = new StringBuilder(), schedules = new StringBuilder(), invoices = new StringBuilder(),
                terms = new StringBuilder(), lists = new StringBuilder(), search = new StringBuilder();
        Set<String> named = new HashSet<>();
        for (Booking k : bookings) {
            if (k.user != u) continue;
            flights.append(booking(k, fr));
            schedules.append(schedule(k, fr));
            invoices.append(invoice(k, fr));
            terms.append("<termsAndConditionsList>").append(el("bookingId", k.id)).append(el("biddingRequestId", id('5', k.id)))
                    .append("<bookingDetailsList>").append(el("specialConditions", "Yes"))
                    .append(el("specialTxtFirst", "Catering for " + k.pax + " passengers is included."))
                    .append(el("specialTxtSecond", "Changes of schedule must be agreed with the operator, "
                            + k.aircraft.operator + ", 48 hours before departure."))
                    .append("</bookingDetailsList></termsAndConditionsList>");
            lists.append("<passengerDetailsForFlightList>").append(el("bookingId", k.id)).append(el("returnedBidId", id('7', k.id)));
            for (Passenger p : passengers) {
                if (!p.bookingId.equals(k.id)) continue;
                String bidType = "" + (p.leg == 0 ? 1 : k.legs.size() + 2 - p.leg);
                String fields = el("bidType", bidType) + el("bookingId", k.id) + el("returnedBidId", id('7', k.id))
                        + el("passengerId", p.id) + el("passengerName", p.name) + el("passengerDateOfBirth", p.dob)
                        + el("passportType", p.nationality) + el("passportNumber", p.passport)
                        + el("passengerPassportExpiryDate", p.expiry) + el("passengerEmail", p.email);
                lists.append("<passengerInfoList>").append(fields).append(el("legNo", p.leg)).append("</passengerInfoList>");
                if (named.add(p.name)) search.append("<searchResult>").append(fields).append(el("bidTypeString", passengers.stream()
                        .filter(o -> o.bookingId.equals(k.id) && o.id.equals(p.id)).map(o -> "" + (o.leg == 0 ? 1 : k.legs.size() + 2 - o.leg))
                        .collect(Collectors.joining(",")))).append("</searchResult>");
            }
            lists.append("</passengerDetailsForFlightList>");
        }
        return "<bookedFlightsResponse>" + ok() + flights + schedules + invoices + terms + lists + search + "</bookedFlightsResponse>";
    }

    String biddingFlights(Map<String, String> q) {
        User u = userByEnc(q.get("encryptedUserId"));
        if (u == null) return failed("Unknown user");
        boolean fr = q.getOrDefault("locale", "").startsWith("fr");
        StringBuilder b = new StringBuilder("<biddingFlightsResponse>").append(ok());
        for (Bid r : bids) {
            if (r.user != u) continue;
            Leg first = r.legs.get(0);
            b.append("<myBiddingList>").append(el("bookingId", r.id)).append(el("biddingRequestId", id('5', r.id)))
                    .append(el("refPFNo", "PF" + r.id)).append(route(first, fr)).append(el("startingDate", iso(first.dep)))
                    .append(el("numberPassengers", r.pax)).append(el("bidType", 1)).append(legs(r.id, r.legs, fr));
            double mean = r.quotes.stream().mapToInt(Quote::euro).average().orElse(1);
            for (Quote o : r.quotes) {
                b.append("<biddingDetailsList>").append(el("bookingId", r.id)).append(el("biddingRequestId", id('5', r.id)))
                        .append(el("bookingDetailsId", id('9', o.id))).append(el("returnedBidId", o.id)).append(el("legNo", 1))
                        .append(el("bidType", 1)).append(el("currencyType", u.currency)).append(aircraft(o.aircraft)).append(prices(o.euro));
                for (int c = 0; c < 3; c++) {
                    String cur = new String[] {"Euro", "Pound", "Dollar"}[c];
                    b.append(el("formatedPrice" + cur, String.format(Locale.UK, "%,d", price(o.euro, c)).replace(',', ' ')))
                            .append(el("percentageCost" + cur, Math.round((o.euro - mean) * 100 / mean)));
                }
                b.append("</biddingDetailsList>");
            }
            b.append("</myBiddingList>");
        }
        return b.append("</biddingFlightsResponse>").toString();
    }

    // ---- parts of the answers

    private String booking(Booking k, boolean fr) {
        Leg first = k.legs.get(0);
        return "<myFlightsList>" + el("bookingId", k.id) + el("biddingRequestId", id('5', k.id)) + el("bookingDetailsId", id('9', k.id))
                + el("returnedBidId", id('7', k.id)) + el("userId", k.user.id) + el("refPFNo", "PF" + k.id) + route(first, fr)
                + el("startingDate", iso(first.dep)) + el("arrivalDate", iso(k.legs.get(k.legs.size() - 1).arr()))
                + el("numberPassengers", k.pax) + el("currencyType", k.user.currency) + el("flightApproveStatus", k.paid ? 1 : 0)
                + el("contractApproveStatus", agreed(k) ? 1 : 0) + el("invoiceApproveStatus", agreed(k) ? 1 : 0)
                + el("termsApproveStatus", agreed(k) ? 1 : 0) + aircraft(k.aircraft) + prices(k.euro) + legs(k.id, k.legs, fr) + "</myFlightsList>";
    }

    private String schedule(Booking k, boolean fr) {
        Aircraft a = k.aircraft;
        String agreed = k.legs.get(0).dep.minusDays(30).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        StringBuilder b = new StringBuilder("<flightScheduleStatusList><flightSchedule>").append(el("bookingId", k.id))
                .append(el("biddingRequestId", id('5', k.id))).append(el("flightScheduleStatus", k.paid ? 1 : 0)).append(el("agreementDate", agreed));
        StringBuilder contacts = new StringBuilder("<passengerInfo>");
        int n = 1;
        for (Leg l : k.legs) {
            b.append("<bookingDetailsList type=\"leg\">").append(el("legNo", n)).append(el("bookingId", k.id))
                    .append(el("userId", k.user.id)).append(el("biddingRequestId", id('5', k.id))).append(el("returnedBidId", id('7', k.id)))
                    .append(el("pfRefNo", "PF" + k.id)).append(el("userName", k.user.name)).append(el("customerName", k.user.name))
                    .append(el("ccRep", a.operator)).append(el("aircraftType", a.type)).append(el("registrationNumber", a.tail))
                    .append(el("yearOfManufacture", a.made)).append(el("yearRInvoice", a.refurbished))
                    .append(el("numberPassengers", k.pax)).append(el("PAX", k.pax)).append(el("baggageAllowanceQuantity", 2))
                    .append(el("baggageAllowance", "bags per passenger")).append(el("lavatoryInvoice", "Yes"))
                    .append(route(l, fr)).append(el("deptTime", iso(l.dep)))
                    .append(el("depDate", l.dep.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))))
                    .append(el("departuretime", l.dep.toLocalTime()))
                    .append(el("arrDate", l.arr().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))).append(el("arrivalTime", l.arr().toLocalTime()))
                    .append(el("currencyPreference", k.user.currency)).append(el("grossPriceCustomerEuro", k.euro))
                    .append(el("grossPriceInvoice", price(k.euro, 1))).append(el("grossPriceDollar", price(k.euro, 2)))
                    .append(el("charterContractContent", "<p>" + a.operator + " agrees to fly " + k.user.name + " and party on the legs above.</p>"))
                    .append(el("signature", k.user.name)).append(el("agreementDate", agreed)).append("</bookingDetailsList>");
            Map<String, String> from = airport(l.from), to = airport(l.to);
            String mail = "@" + a.operator.toLowerCase().replaceAll("[^a-z]", "") + ".example";
            contacts.append("<passengerInfoList type=\"contact\">").append(el("legNo", n++)).append(el("bookingId", k.id))
                    .append(el("captainName", a.captain)).append(el("captainTelephone", a.phone)).append(el("captainEmail", "crew" + mail))
                    .append(el("firstOfficerName", a.officer)).append(el("firstOfficerTelephone", a.phone)).append(el("firstOfficerEmail", "crew" + mail))
                    .append(el("flightAttndntName", a.attendant)).append(el("flightAttndntTelephone", a.phone))
                    .append(el("flightAttndntEmail", "cabin" + mail)).append(agent("dep", from, fr)).append(agent("arr", to, fr))
                    .append("</passengerInfoList>");
        }
        return b.append("<pictureList>").append(el("aircraftPictures", a.picture)).append("</pictureList></flightSchedule>")
                .append(contacts).append("</passengerInfo></flightScheduleStatusList>").toString();
    }

    private String invoice(Booking k, boolean fr) {
        int c = Integer.parseInt(k.user.currency);
        Leg first = k.legs.get(0);
        StringBuilder b = new StringBuilder("<statusList><invoiceList>").append(el("bookingId", k.id)).append(el("customerName", k.user.name));
        String[] address = k.user.address.split("\\|");
        for (int i = 0; i < address.length; i++) b.append(el("address" + (i + 1), address[i]));
        String amount = "" + price(k.euro, c);
        return b.append(el("invoicePaymentRef", "INV-" + k.id)).append(el("invoiceDate", iso(first.dep.minusDays(30))))
                .append(el("dueDate", iso(first.dep.minusDays(14)))).append(el("currencyPreference", c))
                .append(el("netPriceTxt", "Private jet charter " + col(airport(first.from), "airfieldName", fr) + " - "
                        + col(airport(first.to), "airfieldName", fr) + " (" + CURRENCIES[c] + ")"))
                .append(el("totalPriceInvoice", amount)).append(el("contractPrice", amount)).append(el("contractCurrency", c))
                .append(el("accountName", "Example Charter Ltd")).append(el("bankName", "Example Bank plc"))
                .append(el("accountNumber", "41234567")).append(el("bankSortCode", "40-00-00"))
                .append(el("iban", "GB29EXMP40000041234567")).append(el("swift", "EXMPGB2L"))
                .append(el("paymentStatusInvoice", k.paid ? 1 : 0)).append("</invoiceList></statusList>").toString();
    }

    private String legs(String bookingId, List<Leg> legs, boolean fr) {
        StringBuilder b = new StringBuilder();
        int n = 1;
        for (Leg l : legs) {
            b.append("<bookingDetailsList>").append(el("bookingId", bookingId)).append(el("legNo", n++)).append(route(l, fr))
                    .append(el("startingDate", iso(l.dep))).append(el("arrivalDate", iso(l.arr()))).append("</bookingDetailsList>");
        }
        return b.toString();
    }

    private String route(Leg l, boolean fr) {
        return airportFields("from", airport(l.from), fr) + airportFields("to", airport(l.to), fr);
    }

    private static String airportFields(String side, Map<String, String> a, boolean fr) {
        return el(side + "ICAO", a.get("icao")) + el(side + "IATA", a.get("iata")) + el(side + "AirfieldName", col(a, "airfieldName", fr))
                + el(side + "Country", col(a, "country", fr));
    }

    private static String agent(String side, Map<String, String> a, boolean fr) {
        return el(side + "AgntName", col(a, "city", fr) + " Jet Centre") + el(side + "AgntTelephone", "+44 20 7946 0" + a.get("airfieldID"))
                + el(side + "AgntEmail", "handling@" + a.get("iata").toLowerCase() + ".example");
    }

    private static String aircraft(Aircraft a) {
        return el("aircraftType", a.type) + el("title", a.title) + el("numberOfSeats", a.seats) + el("yearOfManufacture", a.made)
                + el("yearRefurbished", a.refurbished) + el("registrationNumber", a.tail) + el("charterCompanyName", a.operator)
                + el("flightCompany", a.operator) + el("pictureAircraft", a.picture) + "<pictureList>" + el("aircraftPictures", a.picture)
                + "</pictureList>";
    }

    private static String prices(int euro) {
        return el("grossPriceCustomerEuro", price(euro, 0)) + el("grossPriceCustomerPound", price(euro, 1))
                + el("grossPriceCustomerDollar", price(euro, 2));
    }

    // ---- data helpers

    private User user(String email) {
        return users.stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private User userByEnc(String enc) {
        return users.stream().filter(u -> u.enc().equals(enc)).findFirst().orElse(null);
    }

    /** The booking named by bookingId among those of the user of encryptedUserId, or null. */
    private Booking usersBooking(Map<String, String> q) {
        User u = userByEnc(q.get("encryptedUserId"));
        return bookings.stream().filter(b -> b.user == u && b.id.equals(q.get("bookingId"))).findFirst().orElse(null);
    }

    private Map<String, String> airport(String icao) {
        return airports.stream().filter(a -> icao.equals(a.get("icao"))).findFirst().orElseThrow();
    }

    /** A column in French when the file has it ("name_fr"), else the plain column. */
    private static String col(Map<String, String> a, String key, boolean fr) {
        return fr && a.containsKey(key + "_fr") ? a.get(key + "_fr") : a.get(key);
    }

    /** "EGGW LFMN 2026-07-10T09:00 125, …": from, to, departure and minutes in the air per leg. */
    private static List<Leg> legs(String s) {
        List<Leg> legs = new ArrayList<>();
        for (String l : s.split(", ")) {
            String[] f = l.split(" ");
            legs.add(new Leg(f[0], f[1], LocalDateTime.parse(f[2]), Integer.parseInt(f[3])));
        }
        return legs;
    }

    /** A related id of a booking or quote: its first digit replaced, e.g. 1001 → 5001 (request). */
    private static String id(char first, String id) {
        return first + id.substring(1);
    }

    private static long price(int euro, int currency) {
        return Math.round(euro * RATES[currency]);
    }

    private static String iso(LocalDateTime t) {
        return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")) + "+0000";
    }

    // ---- formats

    private static String ok() {
        return el("webserviceStatus", "success");
    }

    static String failed(String message) {
        return "<response>" + el("webserviceStatus", "failed") + el("failureMessage", message) + "</response>";
    }

    static String el(String name, Object value) {
        return value == null ? "" : "<" + name + ">" + value.toString().replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;") + "</" + name + ">";
    }

    private static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    // ---- empty legs

    /** Empty legs on offer: days from today, from, to, aircraft (index); past ones are dropped. */
    static final String EMPTY_LEGS = "1 EGGW LFMN 0, -2 EGLF LFMN 3, 4 LFMN EGKB 1, 2 LFPB EGLL 3, 3 EGSS LSGG 2, 6 KVNY KASE 1, "
            + "5 KTEB KMIA 2, 9 EGLF KTEB 2, 6 OMDB LFMN 2";

    String emptyLegs(Map<String, String> q) {
        boolean fr = q.getOrDefault("locale", "").startsWith("fr");
        StringBuilder b = new StringBuilder("<emptyLegsResponse>").append(ok());
        for (String l : EMPTY_LEGS.split(", ")) {
            String[] f = l.split(" ");
            int days = Integer.parseInt(f[0]);
            if (days < 0) continue;
            Map<String, String> from = airport(f[1]), to = airport(f[2]);
            Aircraft a = aircraft[Integer.parseInt(f[3])];
            String sheet = f[1].charAt(0) == 'K' && f[2].charAt(0) == 'K' ? "US"
                    : "EL".indexOf(f[1].charAt(0)) >= 0 && "EL".indexOf(f[2].charAt(0)) >= 0 ? "European" : "Global";
            String cur = sheet.equals("European") ? (f[1].startsWith("EG") ? "&pound;" : "&euro;") : "&dollar;";
            long price = Math.round(6371 * arc(from, to) * Integer.parseInt(a.seats) * 0.4) * 10;
            b.append("<emptyLegs>").append(el("fromIcao", f[1])).append(el("toIcao", f[2]))
                    .append(el("fromAirfieldName", col(from, "airfieldName", fr))).append(el("toAirfieldName", col(to, "airfieldName", fr)))
                    .append(el("startingDate", LocalDateTime.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH))))
                    .append(el("aircraftType", a.type)).append(el("seatCount", a.seats))
                    .append(el("totalPrice", cur + String.format(Locale.UK, "%,d", price)))
                    .append(el("quoteDetails", cur + String.format(Locale.UK, "%,d", price * 3))).append(el("sheetName", sheet)).append("</emptyLegs>");
        }
        return b.append("</emptyLegsResponse>").toString();
    }

    /** The great-circle angle (radians) between two airports of airports.csv. */
    private static double arc(Map<String, String> a, Map<String, String> b) {
        double la = Math.toRadians(Double.parseDouble(a.get("latitude"))), lb = Math.toRadians(Double.parseDouble(b.get("latitude")));
        double dLng = Math.toRadians(Double.parseDouble(b.get("longitude")) - Double.parseDouble(a.get("longitude")));
        return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((lb - la) / 2), 2) + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(dLng / 2), 2)));
    }

    // ---- booking and payment; /gateway stands in for the card payment gateway (a billing service)

    /** Payment state by booking id: "PENDING" (bank transfer awaited) or "PAID" (card). */
    /** Booking 1002 awaits the bank transfer chosen for it. */
    public final Map<String, String> payments = new HashMap<>(Map.of("1002", "PENDING"));

    /** The client agrees to the contract and the terms, and is invoiced, on choosing how to pay. */
    boolean agreed(Booking k) {
        return k.paid || payments.containsKey(k.id);
    }

    /** Books one quote of a bid: the bid becomes an unpaid booking, answered in the currency asked for. */
    String bookFlight(Map<String, String> q) {
        User u = userByEnc(q.get("encryptedUserId"));
        for (Bid r : bids) {
            for (Quote o : r.quotes) {
                if (r.user != u || !o.id.equals(q.get("returnedBidId"))) continue;
                bids.remove(r);
                bookings.add(new Booking(r.id, u, o.aircraft, o.euro, r.pax, false, r.legs));
                boolean fr = q.getOrDefault("locale", "").startsWith("fr");
                return "<bookFlightResponse>" + ok() + "<biddingList>" + el("bookingId", r.id) + el("bookingDetailsId", id('9', o.id))
                        + el("returnedBidId", o.id) + el("legNo", 1) + el("customMessage", 1) + el("currencyType", q.get("currency"))
                        + el("crypt", b64("VendorTxCode=" + r.id + "&SuccessURL=" + q.get("urlDetails")))
                        + el("vspsite", "http://localhost:" + port() + "/gateway") + el("urlDetails", q.get("urlDetails"))
                        + el("refPFNo", "PF" + r.id) + route(r.legs.get(0), fr) + el("numberPassengers", r.pax)
                        + el("pictureAircraft", o.aircraft.picture) + prices(o.euro) + legs(r.id, r.legs, fr) + "</biddingList></bookFlightResponse>";
            }
        }
        return failed("This quote can no longer be booked");
    }

    /** A bank transfer is recorded as pending; a card payment stands when the gateway's crypt says PAID. */
    String makePayment(Map<String, String> q) {
        Booking k = usersBooking(q);
        if (k == null) return failed("Unknown booking");
        boolean card = "CREDIT".equals(q.get("paymentMode"));
        if (card) {
            Map<String, String> c = crypt(q.get("crypt"));
            if (!"PAID".equals(c.get("Status")) || !k.id.equals(c.get("VendorTxCode"))) return failed("");
            bookings.set(bookings.indexOf(k), new Booking(k.id, k.user, k.aircraft, k.euro, k.pax, true, k.legs));
        }
        payments.put(k.id, card ? "PAID" : "PENDING");
        Aircraft a = k.aircraft;
        int cur = Integer.parseInt(q.get("currency"));
        StringBuilder accounts = new StringBuilder(), amounts = new StringBuilder();
        for (int c = 0; c < 3; c++) {
            String n = new String[] {"Euro", "Pound", "Dollar"}[c];
            accounts.append(el("accName" + n, "Example Charter Ltd " + CURRENCIES[c]))
                    .append(el("iban" + n, "GB" + (29 + c) + "EXMP4000004123456" + c)).append(el("swift" + n, "EXMPGB2L"));
            amounts.append(el("amount" + n, String.format(Locale.UK, "%,d", price(k.euro, c)).replace(',', ' ')));
        }
        return "<paymentResponse>" + ok() + "<bookingDetailsRest>" + el("bookingId", k.id) + el("aircraftType", a.type)
                + el("charterCompanyName", a.operator) + el("numberOfSeats", a.seats) + el("yearOfManufacture", a.made)
                + el("pictureAircraft", a.picture) + "</bookingDetailsRest><parametersRest>" + el("accountNameText", "Account name")
                + el("currencyText", "Currency") + el("bankText", "Bank") + el("ibanText", "IBAN") + el("swiftText", "SWIFT")
                + el("sortCodeText", "Sort code") + el("bankName", "Example Bank plc") + el("accNumber", "41234567")
                + el("sortCode", "40-00-00") + accounts + "</parametersRest><paymentRest>" + el("paymentStatus", payments.get(k.id))
                + el("paymentId", "P" + k.id) + el("paymentMode", q.get("paymentMode")) + el("flightCompany", a.operator)
                + el("amount", price(k.euro, cur)) + el("currencyType", cur) + amounts + "<charterCompany>"
                + el("charterCompanyName", a.operator) + "</charterCompany></paymentRest></paymentResponse>";
    }

    /** The gateway takes the posted crypt and always returns to its SuccessURL with a crypt saying UNPAID. */
    String gateway(Map<String, String> q) {
        Map<String, String> c = crypt(q.get("Crypt"));
        return c.get("SuccessURL") + "?crypt=" + b64("VendorTxCode=" + c.get("VendorTxCode") + "&Status=UNPAID");
    }

    /** A crypt: form pairs in URL-safe Base64. */
    public static String b64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(UTF_8));
    }

    private static Map<String, String> crypt(String b64) {
        Map<String, String> c = new HashMap<>();
        parse(new String(Base64.getUrlDecoder().decode(b64), UTF_8), c);
        return c;
    }

    // ---- flight search

    /** Per aircraft group of the app's DB, in its order: the cheapest type's speed (kts), the group's longest range (nm), the cheapest type's rate (GBP an hour). */
    static final int[][] GROUPS = {{280, 1806, 1500}, {340, 1223, 1800}, {416, 2085, 2600}, {441, 3200, 3500}, {476, 6000, 6800}};

    /** Each group's price (EUR) for the great-circle distance, both ways for a return, or why it cannot fly it. */
    String flightSearch(Map<String, String> q) {
        List<Map<String, String>> ends = new ArrayList<>();
        for (String icao : new String[] {q.get("fromICAO"), q.get("toICAO")}) {
            Map<String, String> a = airports.stream().filter(r -> r.get("icao").equals(icao)).findFirst().orElse(null);
            if (a == null) return failed("Unknown airport " + icao);
            ends.add(a);
        }
        double nm = 3440.065 * arc(ends.get(0), ends.get(1));
        StringBuilder b = new StringBuilder("<flightSearchResponse>");
        for (int[] g : GROUPS) {
            boolean far = nm > g[1];
            b.append("<aircraftObjects>").append(el("rateFrom", far ? 0 : Math.round((q.containsKey("toDate") ? 2 : 1) * nm / g[0] * g[2] / RATES[1])))
                    .append(el("errorMessage", far ? String.format("%.0f nm is beyond this group's range of %d nm", nm, g[1]) : null))
                    .append("</aircraftObjects>");
        }
        return b.append("</flightSearchResponse>").toString();
    }

    // ---- passengers

    /** Adds a passenger to the user's booking (no passengerId) or replaces the one with that id, on the legs
     * of its bidTypes; a name already on the booking is refused until confirmStatus=yes. Dates come as dd-MM-yyyy. */
    String addEditPassenger(Map<String, String> q) {
        Booking k = usersBooking(q);
        if (k == null) return failed("Unknown booking");
        String id = q.getOrDefault("passengerId", ""), name = q.get("passengerName").trim();
        if (!"yes".equals(q.get("confirmStatus")) && passengers.stream().anyMatch(p -> p.bookingId.equals(k.id)
                && !p.id.equals(id) && p.name.equalsIgnoreCase(name)))
            return failed("This passenger already exists. Do you want to save anyway?");
        String pid = id.isEmpty() ? "" + (passengers.stream().mapToInt(p -> Integer.parseInt(p.id)).max().orElse(0) + 1) : id;
        passengers.removeIf(p -> p.bookingId.equals(k.id) && p.id.equals(pid));
        for (String t : q.get("bidType").split(",")) {
            passengers.add(new Passenger(k.id, t.equals("1") ? 0 : k.legs.size() + 2 - Integer.parseInt(t), pid, name,
                    ymd(q.get("passengerDateOfBirth")), q.get("passportType"), q.get("passportNumber"),
                    ymd(q.get("passengerPassportExpiryDate")), q.get("passengerEmail")));
        }
        return "<response>" + ok() + "</response>";
    }

    private static String ymd(String dmy) {
        String[] d = dmy.split("-");
        return d[2] + "-" + d[1] + "-" + d[0];
    }

    // ---- my flights: documents and pictures

    /** PDFs made by downloadPdf and the aircraft pictures (data/images), by path. */
    final Map<String, byte[]> files = new HashMap<>();

    /** Makes the asked document (the option set to YES) of the user's booking as a PDF and answers its address. An unpaid
     * booking has no schedule and no paid invoice yet, and one with no payment chosen no document. */
    String downloadPdf(Map<String, String> q) {
        Booking k = usersBooking(q);
        List<String> docs = List.of("invoiceFlightSchedule", "contract", "invoicePayment", "invoiceTerms");
        int d = docs.indexOf(docs.stream().filter(o -> "YES".equals(q.get(o))).findFirst().orElse(""));
        if (k == null || d < 0 || !agreed(k) || !k.paid && d % 2 == 0) return "{\"webserviceStatus\":\"failed\",\"failureMessage\":\"This document is not ready yet.\"}";
        Aircraft a = k.aircraft;
        int c = Integer.parseInt(k.user.currency);
        List<String> lines = new ArrayList<>(List.of(new String[] {"Flight schedule", "Charter contract", "Invoice", "Terms and conditions"}[d]
                + " PF" + k.id, k.user.name, a.type + " " + a.tail + ", " + a.operator));
        for (Leg l : k.legs) lines.add(col(airport(l.from), "airfieldName", false) + " " + l.dep.toString().replace('T', ' ') + " - "
                + col(airport(l.to), "airfieldName", false) + " " + l.arr().toLocalTime());
        lines.add(List.of("Captain " + a.captain + ", first officer " + a.officer + ", cabin " + a.attendant,
                "Price " + price(k.euro, c) + " " + CURRENCIES[c] + ", signed by " + k.user.name,
                "INV-" + k.id + ": " + price(k.euro, c) + " " + CURRENCIES[c] + " paid",
                "Catering for " + k.pax + " passengers is included.").get(d));
        String path = "/files/" + docs.get(d) + "-PF" + k.id + ".pdf";
        files.put(path, pdf(lines));
        return "{\"webserviceStatus\":\"success\",\"downloadPdfUrl\":" + json("http://localhost:" + port() + path) + "}";
    }

    /** A PDF 1.4 file of one A4 page showing the lines. */
    static byte[] pdf(List<String> lines) {
        StringBuilder t = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL");
        for (String l : lines) t.append(" (").append(l.replaceAll("([()\\\\])", "\\\\$1")).append(") '");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + (t.length() + 3) + " >>\nstream\n" + t + " ET\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = b.length();
        return b.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n")
                .toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    // ---- airports

    /** Places the geocoder knows: address|latitude|longitude. */
    static final String[] PLACES = {"London, UK|51.5074|-0.1278", "London, ON, Canada|42.9849|-81.2453",
            "Paris, France|48.8566|2.3522", "Nice, France|43.7102|7.262", "Geneva, Switzerland|46.2044|6.1432",
            "New York, NY, USA|40.7128|-74.006"};
    /** Geocoding requests answered before OVER_QUERY_LIMIT. */
    public int geocodeQuota = Integer.MAX_VALUE;

    /** A web geocoder's answer: every place whose address contains the text. */
    String geocode(Map<String, String> q) {
        if (geocodeQuota-- <= 0) return "{\"status\":\"OVER_QUERY_LIMIT\",\"results\":[]}";
        // An empty or missing address gives ZERO_RESULTS here, where the Geocoding API answers
        // INVALID_REQUEST.
        String text = q.getOrDefault("address", "").trim().toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (String place : PLACES) {
            String[] f = place.split("\\|");
            // Matching is a plain substring test against a fixed list, and each result carries
            // only formatted_address and geometry.location; the Geocoding API resolves any address
            // and also sends fields such as address_components and place_id.
            if (!text.isEmpty() && f[0].toLowerCase(Locale.ROOT).contains(text)) found.add("{\"formatted_address\":" + json(f[0])
                    + ",\"geometry\":{\"location\":{\"lat\":" + f[1] + ",\"lng\":" + f[2] + "}}}");
        }
        return "{\"status\":\"" + (found.isEmpty() ? "ZERO_RESULTS" : "OK") + "\",\"results\":[" + String.join(",", found) + "]}";
    }
}
