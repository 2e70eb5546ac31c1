/*
 * ServerBean wraps DataBean, which holds the local-tunnel flag and the server list of
 * FreeServersBean entries. Each entry mixes fields from the reply with fields the code here sets
 * itself: delay, isConnected and connSuccessTime. Fields missing from the JSON keep their defaults
 * of null, 0 or false. iPort, rate and sort have setters but no getters, so in this code they are
 * only ever written.
 */
package com.ixdevo.quick_http;

import java.util.List;

/**
 * Reply of getVpsListV2: {"data":{"useLocalTunnel":…,"freeServers":[…]}}. Gson fills the fields by
 * their names, and SuperBSData stores the servers with Gson as well.
 */
public class ServerBean {

    /**
     * This stays null when the reply has no data object, so getData can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * This is false when the reply omits useLocalTunnel, the primitive's default.
         */
        private boolean useLocalTunnel;

        /**
         * This is null, not an empty list, when the reply has no freeServers array.
         */
        private List<FreeServersBean> freeServers;

        public boolean getUseLocalTunnel() {
            return useLocalTunnel;
        }

        public void setUseLocalTunnel(boolean useLocalTunnel) {
            this.useLocalTunnel = useLocalTunnel;
        }

        public List<FreeServersBean> getFreeServers() {
            return freeServers;
        }

        public void setFreeServers(List<FreeServersBean> freeServers) {
            this.freeServers = freeServers;
        }

        public static class FreeServersBean {

            private String address;

            private String bigCountry;

            private String name;

            // comma-separated port lists, e.g. "1194,1195"
            private String uPort;

            private String tPort;

            private String iPort;

            private int rate;

            private int sort;

            /**
             * Ping in ms, written by SuperBSViewModel.getPing. Not transient, so it is stored too.
             */
            private long delay;

            /**
             * Marks the server list row of the default server.
             */
            private boolean isConnected;

            /**
             * elapsedRealtime of the successful connect; 0 when none was recorded.
             */
            private long connSuccessTime;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getBigCountry() {
                return bigCountry;
            }

            public void setBigCountry(String bigCountry) {
                this.bigCountry = bigCountry;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Gson matches the JSON key uPort to the field, not to this getter's name, so renaming
             * the getter does not change the stored form.
             */
            public String getUPort() {
                return uPort;
            }

            public void setUPort(String uPort) {
                this.uPort = uPort;
            }

            public String getTPort() {
                return tPort;
            }

            public void setTPort(String tPort) {
                this.tPort = tPort;
            }

            public void setIPort(String iPort) {
                this.iPort = iPort;
            }

            public void setRate(int rate) {
                this.rate = rate;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            /**
             * A stored entry comes back with its last written delay, not 0, so an old ping can be
             * shown until a new one is written.
             */
            public long getDelay() {
                return delay;
            }

            public void setDelay(long delay) {
                this.delay = delay;
            }

            /**
             * The getter and the field share the name isConnected, and Gson serializes the field,
             * so the stored key is isConnected and not connected.
             */
            public boolean isConnected() {
                return isConnected;
            }

            public void setConnected(boolean connected) {
                isConnected = connected;
            }

            public long getConnSuccessTime() {
                return connSuccessTime;
            }

            public void setConnSuccessTime(long connSuccessTime) {
                this.connSuccessTime = connSuccessTime;
            }
        }
    }
}
