// Stand-in for Kochava's Tracker (com.kochava.base.Tracker): accepts events and logs them.
package com.kochava.base;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Tracker {
    private Tracker() {}

    public static void sendEvent(Event event) {
        // Only logs the event to Logcat, whereas Kochava's SDK would queue it and send it to its
        // servers.
        Log.i("Kochava", event.type + " " + event.data);
    }

    public static final class Event {
        final int type;
        final Map<String, Object> data = new LinkedHashMap<>();

        public Event(int eventType) {
            type = eventType;
        }

        private Event put(String key, Object value) {
            data.put(key, value);
            return this;
        }

        public Event setUserId(String userId) {
            return put("user_id", userId);
        }

        public Event setCurrency(String currency) {
            return put("currency", currency);
        }

        public Event setName(String name) {
            return put("name", name);
        }

        public Event setPrice(double price) {
            return put("price", price);
        }

        public Event setGooglePlayReceipt(String receiptData, String receiptDataSignature) {
            return put("receipt", receiptData).put("receipt_signature", receiptDataSignature);
        }
    }
}
