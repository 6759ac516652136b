/*
 * Parses the JSON once and keeps the serviceURI string nested under its RestFS object.
 */
package de.sydevia.tresor.data.api;

class ServiceInfo {
  private final String serviceUri;

  public ServiceInfo(String json) {
    this.serviceUri = JsonHelper.parseObject(json).getObject("RestFS").getString("serviceURI");
  }

  public String getServiceUri() {
    return serviceUri;
  }
}
