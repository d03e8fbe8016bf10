/*
 * Eager-load settings that remove the literal placeholder text from the client list before
 * returning it.
 */
package com.calnevel.cloud.configuration.properties;

import java.util.List;

import org.springframework.cloud.netflix.ribbon.RibbonEagerLoadProperties;

public class DayuRibbonEagerLoadProperties extends RibbonEagerLoadProperties {

    @Override
    public List<String> getClients() {
        List<String> clients = super.getClients();
        if (clients != null && !clients.isEmpty()) {
            // For example, clients [a, ${dayu.subscribed-services}] yield [a] when the placeholder
            // was left unresolved.
            clients.removeIf(client -> "${dayu.subscribed-services}".equals(client));
        }
        return clients;
    }
}
