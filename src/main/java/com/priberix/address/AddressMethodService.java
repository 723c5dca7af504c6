package com.priberix.address;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.priberix.address.base.AddressApi;
import com.priberix.address.event.AddressListChangedEvent;
import com.priberix.address.po.AddrBean;
import com.priberix.address.po.RespAddressInfo;
import com.priberix.address.preference.Addr;
import com.priberix.address.preference.AddrStoreUtil;
import com.priberix.framework.module.StoreBusinessRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.run.IResult;
import com.priberix.run.annotation.ServiceMethod;

import de.greenrobot.event.EventBus;

/**
 * The address module's service for the other modules (GARun "moduleAddress" /
 * "AddressMethodService", see AddressRunService): the checkout's address form saves through it.
 */
public class AddressMethodService {

    private static final AddressMethodService INSTANCE = new AddressMethodService();

    public static AddressMethodService getInstance() {
        return INSTANCE;
    }

    /**
     * Saves the address (params: the ReceiveAddressParams as JSON) and answers the saved address id
     * through onResult; a failed save answers nothing. Like the create-address page: an edited
     * address (addressId set) drops its stored record when its pin moved, else the record takes
     * the saved address; the current address takes it when it is the one edited.
     */
    @ServiceMethod
    public void orderSubmitSaveAddressReq(String params, final String addressId, final boolean latLongChanged, final IResult onResult) {
        RequestManager.getInstance().post(AddressApi.SaveReceiveAddress.URL, params, RespAddressInfo.class,
                new RequestListener<RespAddressInfo>() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(RespAddressInfo response) {
                        if (response == null || response.addressInfo == null) {
                            return;
                        }
                        String savedId = response.addressInfo.addressId;
                        if (!TextUtils.isEmpty(addressId)) {
                            if (latLongChanged) {
                                AddrStoreUtil.deleteAddrStore(savedId);
                            } else {
                                AddrStoreUtil.updateAddrStore(savedId, new Gson().toJson(new AddrBean(response.addressInfo)));
                            }
                        }
                        if (Addr.getInstance().mAddr != null && !TextUtils.isEmpty(addressId)
                                && TextUtils.equals(Addr.getInstance().mAddr.addressId, addressId)) {
                            Addr.getInstance().setAddrBean(new AddrBean(response.addressInfo), 1);
                            StoreBusinessRunService.getInstance().setStoreBusinessResp();
                        }
                        EventBus.getDefault().post(new AddressListChangedEvent());
                        if (onResult != null) {
                            onResult.result(savedId);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }
                });
    }
}
