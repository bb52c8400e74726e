package com.ralbemex.plugin.yocial_square.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.yocial.baselib.util.GsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The JSON text the publish screens send as the form field "body".
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPublishBeanTest {

    @Test
    public void bodyHasTheServerKeysAndLeavesUnsetOnesOut() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("http://127.0.0.1/images/1.jpg", "http://127.0.0.1/images/2.jpg"));

        // Filled as SquareBaseViewModel.getEventsCreateResult fills it.
        RequestPublishBean event = new RequestPublishBean();
        event.setContent("带上水和午饭");
        event.setCoordinate("116.19,39.99");
        event.setLocation("香山公园");
        event.setImages(images);
        event.setBeginDate("2030-05-01 08:00");
        event.setEndDate("2030-05-01 18:00");
        event.setTitle("周末爬山");
        event.setQuantityLevel("" + 3);
        event.setCityName("北京");
        event.setAddress("海淀区");
        JsonObject json = JsonParser.parseString(GsonUtils.toJson(event)).getAsJsonObject();
        assertEquals(new HashSet<>(Arrays.asList("content", "coordinate", "location", "images", "beginDate", "endDate",
                "title", "quantityLevel", "cityName", "address")), json.keySet());
        JsonArray sentImages = json.getAsJsonArray("images");
        assertEquals(2, sentImages.size());
        assertEquals("http://127.0.0.1/images/2.jpg", sentImages.get(1).getAsString());
        assertTrue(json.getAsJsonPrimitive("quantityLevel").isString());
        assertEquals("3", json.get("quantityLevel").getAsString());
        assertEquals("2030-05-01 08:00", json.get("beginDate").getAsString());

        // A moment, as getMomentCreateResult fills it without a place: no activity keys are sent.
        RequestPublishBean moment = new RequestPublishBean();
        moment.setContent("今天天气不错");
        moment.setCoordinate("");
        moment.setLocation("");
        moment.setImages(images);
        moment.setCityName("");
        moment.setAddress("");
        JsonObject momentJson = JsonParser.parseString(GsonUtils.toJson(moment)).getAsJsonObject();
        assertEquals(new HashSet<>(Arrays.asList("content", "coordinate", "location", "images", "cityName", "address")),
                momentJson.keySet());
        assertEquals("", momentJson.get("location").getAsString());
    }
}
