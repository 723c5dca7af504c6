package com.priberix.address;

import com.priberix.address.pages.DMCreateAddressPage;
import com.priberix.address.pages.DMMapSearchAddressPage;
import com.priberix.address.pages.DMSearchAddressPage;
import com.priberix.address.pages.DMSelectCityPage;
import com.priberix.framework.service.ModuleApplication;
import com.priberix.framework.service.ModuleName;
import com.priberix.framework.service.ModuleService;
import com.priberix.module.ModuleLifeCycle;
import com.priberix.run.GAServices;

/**
 * Entry point of the address module ("moduleAddress"): registers the module, its service for the
 * other modules (AddressMethodService) and the pages it serves, which the cart, the checkout and
 * the store-address pages open by app:// URL (app://DMCreateAddressPage, app://DMSearchAddressPage,
 * app://DMMapSearchAddressPage, app://DMSelectCityPage).
 */
public class DMModuleAddressApplication extends ModuleApplication implements ModuleService, ModuleLifeCycle {

    @Override
    public void registerModule() {
        GAServices.registerModule(ModuleName.ADDRESS, this);
        GAServices.registService(ModuleName.ADDRESS, "AddressMethodService", AddressMethodService.class, AddressMethodService.getInstance());
    }

    @Override
    public void init() {
        registPage(DMCreateAddressPage.class, false);
        registPage(DMSearchAddressPage.class, false);
        registPage(DMMapSearchAddressPage.class, false);
        registPage(DMSelectCityPage.class, false);
    }

    @Override
    public void onDestroy() {

    }
}
