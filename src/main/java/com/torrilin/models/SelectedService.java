/*
 * Plain holder for one service choice on a product: its name, id and whether it is selected. It
 * has no Gson annotations and is the element type of ProductDetail.selectedServices.
 */
package com.torrilin.models;

public class SelectedService {

    private String serviceName;
    private String serviceId;
    /**
     * False until setServiceSelected changes it.
     */
    private boolean serviceSelected;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public boolean isServiceSelected() {
        return serviceSelected;
    }

    public void setServiceSelected(boolean serviceSelected) {
        this.serviceSelected = serviceSelected;
    }
}
