/*
 * Stand-in for the warehouse operation backend: the mtop inventory API, retail bin assignment
 * (newRetail/*), container binding (api/v2/binding/*), pre-handover (api/v2|v1/prehandover/*) and the
 * goods photo service; also the photo workstation the wet page talks to over a WebSocket. Data
 * lives in memory per server start; answers use the WHttp envelope {success, data} or
 * {success:false, error:{code, message}}.
 */
package com.milavan.backend.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WarehouseApi {

    public static final long WAREHOUSE_ID = 75777L;
    /** Goods photo paths; a scanned collect link names them as host + queryUrl / commitUrl. */
    public static final String IMAGES_QUERY = "/goods/images/query";
    public static final String IMAGES_SAVE = "/goods/images/save";

    /** A business refusal, answered in the WHttp envelope. */
    static class Refuse extends RuntimeException {
        final String code;

        Refuse(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Body {
        Object run(BackendServer.Call call);
    }

    static BackendServer.Handler envelope(final Body body) {
        return new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JSONObject reply = new JSONObject();
                try {
                    Object data = body.run(call);
                    reply.put("success", true);
                    reply.put("data", data);
                } catch (Refuse r) {
                    JSONObject error = new JSONObject();
                    error.put("code", r.code);
                    error.put("message", r.getMessage());
                    reply.put("success", false);
                    reply.put("error", error);
                }
                return reply.toJSONString();
            }
        };
    }

    /** The request's data: the envelope's "data" for a body, else the query string. */
    static JSONObject data(BackendServer.Call call) {
        JSONObject data = call.json().getJSONObject("data");
        JSONObject out = new JSONObject();
        out.putAll(call.query);
        if (data != null) {
            out.putAll(data);
        }
        return out;
    }

    static String require(JSONObject data, String name, String message) {
        String value = data.getString(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Refuse("PARAM_MISSING", message);
        }
        return value.trim();
    }

    /** The path segments after a prefix: "/a/b/c" with prefix "/a/" gives [b, c]; empty segments kept. */
    static String[] tail(String path, String prefix) {
        return path.substring(prefix.length()).split("/", -1);
    }

    // ---------------------------------------------------------------- data

    static class Stock {
        String itemBarcode, itemName, ownerName, cabinetCode, batchNum, productionDate, expiryDate;
        long realInvent, orderOccupy, transOccupy, shiftOccupy;
    }

    static class Waybill {
        String code, parent, cabinet;
        boolean handled;
    }

    static class Container {
        String code;
        boolean finished;
        Long transferId;
        BigDecimal weight = BigDecimal.ZERO, volume = BigDecimal.ZERO;
        List<String> packages = new ArrayList<>();
    }

    static class Parcel {
        String code, customer, container;
        BigDecimal weight, volume;
    }

    static class Vehicle {
        String code, number, businessType;
        BigDecimal theoryWeight, theoryVolume;
        int orderCount, customerCount, containerCount, packageCount, totalCount;
        Long openTransfer;
    }

    static class Transfer {
        long id;
        String vehicle;
        String status = "OPEN";
        List<String> containers = new ArrayList<>();
    }

    static class Slot {
        int type, necessary;
        String desc, imageUrl;
    }

    private final List<Stock> stock = new ArrayList<>();
    private final Map<String, Waybill> waybills = new LinkedHashMap<>();
    private final Map<String, Container> containers = new LinkedHashMap<>();
    private final Map<String, Parcel> parcels = new LinkedHashMap<>();
    private final Map<String, Vehicle> vehicles = new LinkedHashMap<>();
    private final Map<Long, Transfer> transfers = new LinkedHashMap<>();
    private final Map<String, List<Slot>> goodsImages = new LinkedHashMap<>();
    private long nextTransferId = 9001;

    public static void register(BackendServer server) {
        final WarehouseApi api = new WarehouseApi();
        api.seed();
        server.mtop("mtop.milavan.wmpinventory.inventory.get", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                synchronized (api) {
                    return api.inventory(call.json());
                }
            }
        });
        server.http("/newRetail/scanPackage", envelope(new Body() {
            public Object run(BackendServer.Call call) {
                synchronized (api) {
                    return api.scanPackage(data(call));
                }
            }
        }));
        server.http("/newRetail/scanShippingCabinet", envelope(new Body() {
            public Object run(BackendServer.Call call) {
                synchronized (api) {
                    return api.scanShippingCabinet(data(call));
                }
            }
        }));
        server.http("/api/v2/binding/containers/*", envelope(new Body() {
            public Object run(BackendServer.Call call) {
                synchronized (api) {
                    return api.binding(call);
                }
            }
        }));
        server.http("/api/v2/prehandover/*", envelope(new Body() {
            public Object run(BackendServer.Call call) {
                synchronized (api) {
                    return api.prehandover(call);
                }
            }
        }));
        server.http("/api/v1/prehandover/transfers/*", envelope(new Body() {
            public Object run(BackendServer.Call call) {
                synchronized (api) {
                    return api.listTransferContainers(call);
                }
            }
        }));
        server.http(IMAGES_QUERY, envelope(new Body() {
            public Object run(BackendServer.Call call) {
                synchronized (api) {
                    return api.queryImages(data(call));
                }
            }
        }));
        server.http(IMAGES_SAVE, envelope(new Body() {
            public Object run(BackendServer.Call call) {
                synchronized (api) {
                    return api.saveImages(data(call));
                }
            }
        }));
    }

    private void seed() {
        stock(WAREHOUSE_ID, "2332", "可乐 330ml", "milavan 自营", "JA-PICK-C-001", 120, 15, 5, 0, "B20261101", "2026-11-01", "2027-11-01");
        stock(WAREHOUSE_ID, "2332", "可乐 330ml", "milavan 自营", "JA-PICK-C-002", 40, 0, 0, 4, null, null, null);
        stock(WAREHOUSE_ID, "6901234567892", "洗衣液 2kg", "日化旗舰店", "JA-PICK-C-001", 30, 2, 0, 0, null, null, null);

        waybill("LP0001-1", "LP0001", "A-01-01");
        waybill("LP0001-2", "LP0001", "A-01-01");
        waybill("LP0002-1", "LP0002", "A-01-02");

        for (String c : new String[]{"C001", "C002", "C003"}) {
            container(c, false, "0", "0");
        }
        container("JZX-101", true, "320.5", "2.4");
        container("JZX-102", true, "410", "3.1");
        container("JZX-103", true, "4600", "9.5");
        parcel("PK1001", "杭州百货");
        parcel("PK1002", "杭州百货");
        parcel("PK1003", "宁波超市");

        Vehicle v = new Vehicle();
        v.code = "PC20261217";
        v.number = "浙A12345";
        v.businessType = "干线";
        v.theoryWeight = new BigDecimal("5000");
        v.theoryVolume = new BigDecimal("30");
        v.orderCount = 12;
        v.customerCount = 3;
        v.containerCount = 3;
        v.packageCount = 40;
        v.totalCount = 52;
        vehicles.put(v.code, v);

        slot("6901234567892", 1, "正面", 1, "https://images.example/goods/6901234567892-1.jpg");
        slot("6901234567892", 2, "背面", 1, null);
        slot("6901234567892", 3, "条码", 0, null);
    }

    private void stock(long wh, String barcode, String name, String owner, String cabinet, long real, long order, long trans,
                       long shift, String batch, String production, String expiry) {
        Stock s = new Stock();
        s.itemBarcode = barcode;
        s.itemName = name;
        s.ownerName = owner;
        s.cabinetCode = cabinet;
        s.realInvent = real;
        s.orderOccupy = order;
        s.transOccupy = trans;
        s.shiftOccupy = shift;
        s.batchNum = batch;
        s.productionDate = production;
        s.expiryDate = expiry;
        stock.add(s);
    }

    private void waybill(String code, String parent, String cabinet) {
        Waybill w = new Waybill();
        w.code = code;
        w.parent = parent;
        w.cabinet = cabinet;
        waybills.put(code, w);
    }

    private void container(String code, boolean finished, String weight, String volume) {
        Container c = new Container();
        c.code = code;
        c.finished = finished;
        c.weight = new BigDecimal(weight);
        c.volume = new BigDecimal(volume);
        containers.put(code, c);
    }

    private void parcel(String code, String customer) {
        Parcel p = new Parcel();
        p.code = code;
        p.customer = customer;
        p.weight = new BigDecimal("12.5");
        p.volume = new BigDecimal("0.1");
        parcels.put(code, p);
    }

    private void slot(String key, int type, String desc, int necessary, String url) {
        Slot s = new Slot();
        s.type = type;
        s.desc = desc;
        s.necessary = necessary;
        s.imageUrl = url;
        List<Slot> list = goodsImages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            goodsImages.put(key, list);
        }
        list.add(s);
    }

    // ---------------------------------------------------------------- inventory (mtop)

    Object inventory(JSONObject req) {
        if (req.getLongValue("warehouseId") != WAREHOUSE_ID) {
            throw new BackendServer.Fail("WAREHOUSE_NOT_EXIST", "Warehouse not exist");
        }
        String barcode = req.getString("itemBarcode");
        String cabinet = req.getString("cabinetCode");
        boolean byItem = barcode != null && !barcode.trim().isEmpty();
        boolean byCabinet = cabinet != null && !cabinet.trim().isEmpty();
        if (!byItem && !byCabinet) {
            throw new BackendServer.Fail("PARAM_MISSING", "Item barcode or cabinet code is required");
        }
        boolean itemKnown = false, cabinetKnown = false;
        JSONArray rows = new JSONArray();
        for (Stock s : stock) {
            itemKnown |= byItem && s.itemBarcode.equals(barcode.trim());
            cabinetKnown |= byCabinet && s.cabinetCode.equals(cabinet.trim());
            if ((byItem && !s.itemBarcode.equals(barcode.trim())) || (byCabinet && !s.cabinetCode.equals(cabinet.trim()))) {
                continue;
            }
            rows.add(row(s));
        }
        if (byItem && !itemKnown) {
            throw new BackendServer.Fail("ITEM_NOT_EXIST", "Item barcode not exisit");
        }
        if (byCabinet && !cabinetKnown) {
            throw new BackendServer.Fail("CABINET_NOT_EXIST", "Cabinet code not exist");
        }
        JSONObject out = new JSONObject();
        out.put("result", rows);
        return out;
    }

    private static JSONObject row(Stock s) {
        long occupied = s.orderOccupy + s.transOccupy + s.shiftOccupy;
        JSONObject r = new JSONObject();
        r.put("warehouseId", String.valueOf(WAREHOUSE_ID));
        r.put("itemBarcode", s.itemBarcode);
        r.put("itemName", s.itemName);
        r.put("ownerName", s.ownerName);
        r.put("cabinetCode", s.cabinetCode);
        r.put("realInvent", s.realInvent);
        r.put("inventory", s.realInvent);
        r.put("availableInvent", s.realInvent - occupied);
        r.put("orderOccupy", s.orderOccupy);
        r.put("transOccupy", s.transOccupy);
        r.put("shiftOccupy", s.shiftOccupy);
        if (s.batchNum != null) {
            JSONArray props = new JSONArray();
            props.add(prop("批次号", "batchNum", s.batchNum));
            props.add(prop("生产日期", "productionDate", s.productionDate));
            props.add(prop("失效日期", "expiryDate", s.expiryDate));
            r.put("propertys", props);
        }
        return r;
    }

    private static JSONObject prop(String name, String position, String value) {
        JSONObject p = new JSONObject();
        p.put("name", name);
        p.put("positionName", position);
        p.put("curValue", value);
        return p;
    }

    // ---------------------------------------------------------------- retail bin assignment

    private int[] counts(String parent) {
        int total = 0, handled = 0;
        for (Waybill w : waybills.values()) {
            if (w.parent.equals(parent)) {
                total++;
                if (w.handled) {
                    handled++;
                }
            }
        }
        return new int[]{total, handled};
    }

    private Waybill waybill(JSONObject req) {
        String code = require(req, "wayBillCode", "运单号不能为空");
        Waybill w = waybills.get(code);
        if (w == null) {
            throw new Refuse("WAYBILL_NOT_EXIST", "运单不存在：" + code);
        }
        if (w.handled) {
            throw new Refuse("WAYBILL_HANDLED", "该包裹已集货：" + code);
        }
        return w;
    }

    Object scanPackage(JSONObject req) {
        Waybill w = waybill(req);
        int[] c = counts(w.parent);
        JSONObject out = new JSONObject();
        out.put("shippingCabinetCode", w.cabinet);
        out.put("totalPackageNum", c[0]);
        out.put("handledPackageNum", c[1]);
        return out;
    }

    Object scanShippingCabinet(JSONObject req) {
        Waybill w = waybill(req);
        String cabinet = require(req, "shippingCabinetCode", "集货格口不能为空");
        if (!cabinet.equals(w.cabinet)) {
            throw new Refuse("CABINET_MISMATCH", "集货格口错误，应放入 " + w.cabinet);
        }
        w.handled = true;
        int[] c = counts(w.parent);
        JSONObject out = new JSONObject();
        out.put("parentWayBillCode", w.parent);
        out.put("totalPackageNum", c[0]);
        out.put("handledPackageNum", c[1]);
        return out;
    }

    // ---------------------------------------------------------------- container binding

    private Container container(String code) {
        if (code == null || code.trim().isEmpty()) {
            throw new Refuse("PARAM_MISSING", "容器号不能为空");
        }
        Container c = containers.get(code);
        if (c == null) {
            throw new Refuse("CONTAINER_NOT_EXIST", "容器不存在：" + code);
        }
        return c;
    }

    private Container openContainer(String code) {
        Container c = container(code);
        if (c.finished) {
            throw new Refuse("CONTAINER_FINISHED", "容器已完结：" + code);
        }
        return c;
    }

    Object binding(BackendServer.Call call) {
        // containers/{c} | containers/{c}/packages/{p} | containers/{c}/packageOrContainer/{code}
        String[] t = tail(call.path, "/api/v2/binding/containers/");
        if (t.length == 1 && "GET".equals(call.method)) {
            Container c = openContainer(t[0]);
            JSONObject out = new JSONObject();
            out.put("containerCode", c.code);
            out.put("packageNumber", c.packages.size());
            return out;
        }
        if (t.length == 1 && "POST".equals(call.method)) {
            Container c = openContainer(t[0]);
            if (c.packages.isEmpty()) {
                throw new Refuse("CONTAINER_EMPTY", "容器内没有包裹，不能完结");
            }
            c.finished = true;
            JSONObject out = new JSONObject();
            out.put("finishContainerSuccess", true);
            return out;
        }
        if (t.length == 3 && "packages".equals(t[1]) && "POST".equals(call.method)) {
            Container c = openContainer(t[0]);
            Parcel p = parcels.get(t[2]);
            if (p == null || t[2].isEmpty()) {
                throw new Refuse("PACKAGE_NOT_EXIST", "包裹不存在：" + t[2]);
            }
            if (p.container != null) {
                throw new Refuse("PACKAGE_BOUND", "包裹已绑定容器 " + p.container);
            }
            if (!c.packages.isEmpty() && !parcels.get(c.packages.get(0)).customer.equals(p.customer)) {
                throw new Refuse("CUSTOMER_MISMATCH", "包裹客户与容器内包裹不一致");
            }
            p.container = c.code;
            c.packages.add(p.code);
            c.weight = c.weight.add(p.weight);
            c.volume = c.volume.add(p.volume);
            JSONObject out = new JSONObject();
            out.put("customerName", p.customer);
            out.put("containerCode", c.code);
            out.put("packageNumber", String.valueOf(c.packages.size()));
            return out;
        }
        if (t.length == 3 && "packageOrContainer".equals(t[1]) && "DELETE".equals(call.method)) {
            Container c = container(t[0]);
            if (c.transferId != null) {
                throw new Refuse("CONTAINER_IN_TRANSFER", "容器已预交接，不能解绑");
            }
            List<String> unbind = new ArrayList<>();
            if (t[2].equals(c.code)) {
                unbind.addAll(c.packages);
            } else if (c.packages.contains(t[2])) {
                unbind.add(t[2]);
            } else {
                throw new Refuse("PACKAGE_NOT_IN_CONTAINER", "包裹不在容器 " + c.code + " 中：" + t[2]);
            }
            for (String code : unbind) {
                Parcel p = parcels.get(code);
                p.container = null;
                c.packages.remove(code);
                c.weight = c.weight.subtract(p.weight);
                c.volume = c.volume.subtract(p.volume);
            }
            if (c.packages.isEmpty()) {
                c.finished = false;
            }
            return null;
        }
        throw new Refuse("NOT_FOUND", "no such API: " + call.method + " " + call.path);
    }

    // ---------------------------------------------------------------- pre-handover

    private JSONObject vehicleVO(Vehicle v) {
        JSONObject o = new JSONObject();
        o.put("transferId", v.openTransfer);
        o.put("vehicleAssignmentCode", v.code);
        o.put("vehicleNumber", v.number);
        o.put("vehicleTheoryVolume", v.theoryVolume.toPlainString());
        o.put("vehicleTheoryWeight", v.theoryWeight.toPlainString());
        o.put("businessType", v.businessType);
        o.put("orderCount", v.orderCount);
        o.put("customerCount", v.customerCount);
        o.put("containerCount", v.containerCount);
        o.put("packageCount", v.packageCount);
        o.put("totalCount", v.totalCount);
        o.put("transferContainerCount", v.openTransfer == null ? 0 : transfers.get(v.openTransfer).containers.size());
        return o;
    }

    private JSONObject transferVO(Transfer t) {
        BigDecimal weight = BigDecimal.ZERO, volume = BigDecimal.ZERO;
        for (String code : t.containers) {
            weight = weight.add(containers.get(code).weight);
            volume = volume.add(containers.get(code).volume);
        }
        JSONObject o = new JSONObject();
        o.put("transferId", t.id);
        o.put("transferCode", "ZY" + t.id);
        o.put("vehicleVO", vehicleVO(vehicles.get(t.vehicle)));
        o.put("currentWeight", weight.toPlainString());
        o.put("currentVolume", volume.toPlainString());
        o.put("finishedCount", t.containers.size());
        return o;
    }

    private Transfer openTransfer(String id) {
        Transfer t;
        try {
            t = transfers.get(Long.valueOf(id));
        } catch (NumberFormatException e) {
            t = null;
        }
        if (t == null) {
            throw new Refuse("TRANSFER_NOT_EXIST", "预交接单不存在：" + id);
        }
        if (!"OPEN".equals(t.status)) {
            throw new Refuse("TRANSFER_CLOSED", "预交接单已" + ("FINISHED".equals(t.status) ? "完成" : "取消"));
        }
        return t;
    }

    Object prehandover(BackendServer.Call call) {
        String[] t = tail(call.path, "/api/v2/prehandover/");
        if (t.length == 2 && "vehicleAssignments".equals(t[0]) && "GET".equals(call.method)) {
            Vehicle v = vehicles.get(t[1]);
            if (v == null || t[1].isEmpty()) {
                throw new Refuse("VEHICLE_NOT_EXIST", "派车单不存在：" + t[1]);
            }
            return vehicleVO(v);
        }
        if (t.length == 4 && "vehicle".equals(t[0]) && "containers".equals(t[2]) && "POST".equals(call.method)) {
            Vehicle v = vehicles.get(t[1]);
            if (v == null) {
                throw new Refuse("VEHICLE_NOT_EXIST", "派车单不存在：" + t[1]);
            }
            Container c = container(t[3]);
            if (!c.finished) {
                throw new Refuse("CONTAINER_NOT_FINISHED", "容器未完结：" + c.code);
            }
            if (c.transferId != null) {
                throw new Refuse("CONTAINER_TRANSFERRED", "容器已预交接：" + c.code);
            }
            String given = call.query.get("transferId");
            Transfer tr;
            if (given != null && !"null".equals(given)) {
                tr = openTransfer(given);
                if (!tr.vehicle.equals(v.code)) {
                    throw new Refuse("TRANSFER_MISMATCH", "预交接单不属于该派车单");
                }
            } else if (v.openTransfer != null) {
                tr = transfers.get(v.openTransfer);
            } else {
                tr = new Transfer();
                tr.id = nextTransferId++;
                tr.vehicle = v.code;
                transfers.put(tr.id, tr);
                v.openTransfer = tr.id;
            }
            BigDecimal weight = new BigDecimal(transferVO(tr).getString("currentWeight")).add(c.weight);
            if (weight.compareTo(v.theoryWeight) > 0) {
                throw new Refuse("OVERWEIGHT", "超出车辆核载重量 " + v.theoryWeight.toPlainString() + "kg");
            }
            tr.containers.add(c.code);
            c.transferId = tr.id;
            return transferVO(tr);
        }
        if (t.length == 2 && "transfers".equals(t[0]) && ("PUT".equals(call.method) || "DELETE".equals(call.method))) {
            Transfer tr = openTransfer(t[1]);
            if ("PUT".equals(call.method) && tr.containers.isEmpty()) {
                throw new Refuse("TRANSFER_EMPTY", "没有已绑定的容器，不能完成预交接");
            }
            if ("DELETE".equals(call.method)) {
                for (String code : tr.containers) {
                    containers.get(code).transferId = null;
                }
                tr.containers.clear();
            }
            tr.status = "PUT".equals(call.method) ? "FINISHED" : "CANCELLED";
            vehicles.get(tr.vehicle).openTransfer = null;
            return true;
        }
        if (t.length == 4 && "transfers".equals(t[0]) && "containers".equals(t[2]) && "DELETE".equals(call.method)) {
            Transfer tr = openTransfer(t[1]);
            if (!tr.containers.remove(t[3])) {
                throw new Refuse("CONTAINER_NOT_IN_TRANSFER", "容器不在该预交接单中：" + t[3]);
            }
            containers.get(t[3]).transferId = null;
            return transferVO(tr);
        }
        throw new Refuse("NOT_FOUND", "no such API: " + call.method + " " + call.path);
    }

    Object listTransferContainers(BackendServer.Call call) {
        // transfers/{id}/containers?pageSize=&pageNumber=
        String[] t = tail(call.path, "/api/v1/prehandover/transfers/");
        if (t.length != 2 || !"containers".equals(t[1]) || !"GET".equals(call.method)) {
            throw new Refuse("NOT_FOUND", "no such API: " + call.method + " " + call.path);
        }
        Transfer tr;
        try {
            tr = transfers.get(Long.valueOf(t[0]));
        } catch (NumberFormatException e) {
            tr = null;
        }
        if (tr == null) {
            throw new Refuse("TRANSFER_NOT_EXIST", "预交接单不存在：" + t[0]);
        }
        int size, page;
        try {
            size = Integer.parseInt(call.query.get("pageSize"));
            page = Integer.parseInt(call.query.get("pageNumber"));
        } catch (Exception e) {
            throw new Refuse("PARAM_ERROR", "分页参数错误");
        }
        if (size <= 0 || page <= 0) {
            throw new Refuse("PARAM_ERROR", "分页参数错误");
        }
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, tr.containers.size()); i++) {
            JSONObject r = new JSONObject();
            r.put("containerCode", tr.containers.get(i));
            rows.add(r);
        }
        JSONObject out = new JSONObject();
        out.put("data", rows);
        out.put("total", tr.containers.size());
        out.put("currentPage", page);
        return out;
    }

    // ---------------------------------------------------------------- goods photos

    private List<Slot> slots(JSONObject req) {
        String key = require(req, "imageKey", "imageKey is required");
        List<Slot> list = goodsImages.get(key);
        if (list == null) {
            throw new Refuse("GOODS_NOT_EXIST", "商品不存在：" + key);
        }
        return list;
    }

    Object queryImages(JSONObject req) {
        JSONArray out = new JSONArray();
        for (Slot s : slots(req)) {
            JSONObject o = new JSONObject();
            o.put("type", s.type);
            o.put("desc", s.desc);
            o.put("necessary", s.necessary);
            o.put("imageUrl", s.imageUrl);
            out.add(o);
        }
        return out;
    }

    Object saveImages(JSONObject req) {
        List<Slot> list = slots(req);
        JSONArray images = req.getJSONArray("images");
        Map<Integer, String> urls = new LinkedHashMap<>();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                JSONObject o = images.getJSONObject(i);
                String url = o.getString("imageUrl");
                if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
                    throw new Refuse("IMAGE_URL_INVALID", "图片地址无效：" + url);
                }
                boolean known = false;
                for (Slot s : list) {
                    known |= o.getIntValue("type") == s.type;
                }
                if (!known) {
                    throw new Refuse("IMAGE_TYPE_INVALID", "图片类型不存在：" + o.getIntValue("type"));
                }
                urls.put(o.getIntValue("type"), url);
            }
        }
        for (Slot s : list) {
            if (s.necessary == 1 && !urls.containsKey(s.type)) {
                throw new Refuse("IMAGE_REQUIRED", "缺少必拍图片：" + s.desc);
            }
        }
        for (Slot s : list) {
            if (urls.containsKey(s.type)) {
                s.imageUrl = urls.get(s.type);
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- photo station (WebSocket)

    /**
     * The photo workstation the wet page (MainActivityV0) connects to over a WebSocket: it answers
     * the app's hello, registers the device, asks for photos when told to and keeps what arrives.
     */
    public static class PhotoStation implements Runnable {
        private final java.net.ServerSocket server;
        private volatile java.io.OutputStream out;
        private int hellos;
        private String pendingRequest;
        public volatile boolean registered;
        public volatile String deviceName;
        public final Map<String, byte[]> photos = new java.util.concurrent.ConcurrentHashMap<>();

        public PhotoStation() throws java.io.IOException {
            server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(this, "photo-station");
            t.setDaemon(true);
            t.start();
        }

        public int port() {
            return server.getLocalPort();
        }

        public void close() throws java.io.IOException {
            server.close();
        }

        /** The operator asks the connected device for a photo. */
        public synchronized void request(String requestId, String caption, String text) throws java.io.IOException {
            JSONObject data = new JSONObject();
            data.put("requestId", requestId);
            data.put("tipCaption", caption);
            data.put("tipText", text);
            data.put("quality", 80);
            send(message(2, true, data));
        }

        private static JSONObject message(int messageType, boolean success, JSONObject data) {
            JSONObject m = new JSONObject();
            m.put("type", 16);
            m.put("messageType", messageType);
            m.put("success", success);
            m.put("data", data);
            return m;
        }

        public void run() {
            try (java.net.Socket socket = server.accept()) {
                java.io.DataInputStream in = new java.io.DataInputStream(socket.getInputStream());
                String key = null;
                for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                    if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                        key = line.substring(18).trim();
                    }
                }
                String accept = java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes("UTF-8")));
                out = socket.getOutputStream();
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes("UTF-8"));
                out.flush();
                while (true) {
                    int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
                    long len = b1 & 0x7F;
                    if (len == 126) {
                        len = in.readUnsignedShort();
                    } else if (len == 127) {
                        len = in.readLong();
                    }
                    byte[] mask = new byte[4];
                    if ((b1 & 0x80) != 0) {
                        in.readFully(mask);
                    }
                    byte[] payload = new byte[(int) len];
                    in.readFully(payload);
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                    int op = b0 & 0x0F;
                    if (op == 8) {
                        return;
                    } else if (op == 1) {
                        onText(new String(payload, "UTF-8"));
                    } else if (op == 2) {
                        onPhoto(payload);
                    }
                }
            } catch (Exception e) {
                // connection closed
            }
        }

        private synchronized void onText(String framed) throws java.io.IOException {
            // the device frames its messages STX ... ETX
            JSONObject m = JSONObject.parseObject(framed.substring(framed.indexOf('\u0002') + 1, framed.lastIndexOf('\u0003')));
            if (m.getIntValue("messageType") == 1 && m.getJSONObject("data") == null) {
                // hello: the station answers with its own two hellos; the device then registers
                JSONObject hello = new JSONObject();
                hello.put("type", 0);
                send(hello);
                send(hello);
            } else if (m.getIntValue("messageType") == 1) {
                deviceName = m.getJSONObject("data").getString("deviceName");
                registered = true;
                send(message(1, true, new JSONObject()));
            } else if (m.getIntValue("messageType") == 3) {
                pendingRequest = m.getJSONObject("data").getString("requestId");
            }
        }

        private synchronized void onPhoto(byte[] photo) throws java.io.IOException {
            JSONObject data = new JSONObject();
            data.put("requestId", pendingRequest);
            if (pendingRequest != null) {
                photos.put(pendingRequest, photo);
            }
            send(message(3, pendingRequest != null && photo.length > 0, data));
            pendingRequest = null;
        }

        private synchronized void send(JSONObject m) throws java.io.IOException {
            byte[] p = m.toJSONString().getBytes("UTF-8");
            java.io.ByteArrayOutputStream frame = new java.io.ByteArrayOutputStream();
            frame.write(0x81);
            if (p.length < 126) {
                frame.write(p.length);
            } else {
                frame.write(126);
                frame.write(p.length >> 8);
                frame.write(p.length & 0xFF);
            }
            frame.write(p);
            out.write(frame.toByteArray());
            out.flush();
        }

        private static String readLine(java.io.DataInputStream in) throws java.io.IOException {
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
                if (c != '\r') {
                    line.append((char) c);
                }
            }
            return line.toString();
        }
    }
}
