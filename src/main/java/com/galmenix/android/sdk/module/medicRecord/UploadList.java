package com.galmenix.android.sdk.module.medicRecord;

import com.galmenix.android.sdk.model.HHCaseImageModel;
import com.galmenix.android.sdk.module.uploader.HHUploader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list of case image models and converts it into upload row states. Each model becomes one
 * UploadItemInfo, in the same order.
 */
public class UploadList implements Serializable {
    private ArrayList<HHCaseImageModel> mDatas;

    public UploadList(List<HHCaseImageModel> datas) {
        // The cast requires an ArrayList; any other List implementation throws ClassCastException
        // here.
        mDatas = (ArrayList<HHCaseImageModel>) datas;
    }

    public ArrayList<HHCaseImageModel> getList() {
        return mDatas;
    }

    public ArrayList<UploadAdapter.UploadItemInfo> checkData() {
        ArrayList<UploadAdapter.UploadItemInfo> list = new ArrayList<>();
        List<String> error = HHUploader.getUploader().getErrorList();
        for (HHCaseImageModel m : mDatas) {
            UploadAdapter.UploadItemInfo vm = new UploadAdapter.UploadItemInfo();
            // An item is marked failed when its imageurl is in the uploader's error list. Its
            // upload flag comes from haveUpload(), so one row can have both flags set.
            if (error.contains(m.imageurl)) {
                vm.error.set(true);
            }
            vm.smallImage = m.getSmallUrl();
            vm.imageUrl = m.imageurl;
            vm.upload.set(m.haveUpload());
            list.add(vm);
        }
        return list;
    }
}
