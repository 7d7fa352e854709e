/*
 * Bundles a token and an action type with nine ad-model objects, each created when the session is
 * built. Getters return the held instances directly, so changes made through them update the
 * session itself.
 */
package com.bravator.sdk.model;

import com.bravator.sdk.ad.model.Banner;
import com.bravator.sdk.ad.model.Content;
import com.bravator.sdk.ad.model.Creative;
import com.bravator.sdk.ad.model.Device;
import com.bravator.sdk.ad.model.Location;
import com.bravator.sdk.ad.model.Placement;
import com.bravator.sdk.ad.model.Preview;
import com.bravator.sdk.ad.model.Sender;
import com.bravator.sdk.ad.model.Target;

public final class Session {
    /**
     * Initialised to an empty string, so getToken yields that rather than null on a fresh session.
     */
    private String token = "";

    private Banner requestHeader = new Banner();

    private Location settings = new Location();

    private Preview resources = new Preview();

    private Sender logger = new Sender();

    private Creative storage = new Creative();

    private Target network = new Target();

    private Content scheduler = new Content();

    private Placement metrics = new Placement();

    private Device sensors = new Device();

    /**
     * Unlike the other fields, this one starts null, so getActionType returns null on a fresh
     * session.
     */
    private String actionType;

    public final String getToken() { return this.token; }

    public final Banner getRequestHeader() { return this.requestHeader; }

    public final Location getSettings() { return this.settings; }

    public final Preview getResources() { return this.resources; }

    public final Sender getLogger() { return this.logger; }

    public final Creative getStorage() { return this.storage; }

    public final Target getNetwork() { return this.network; }

    public final Content getScheduler() { return this.scheduler; }

    public final Placement getMetrics() { return this.metrics; }

    public final Device getSensors() { return this.sensors; }

    public final String getActionType() { return this.actionType; }
}
