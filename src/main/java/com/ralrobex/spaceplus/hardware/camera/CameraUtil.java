/*
 * Turns camera information into text for display: which facings the device's cameras have, and a
 * camera's largest still-picture size in megapixels. getCameraType walks the legacy Camera API's
 * camera list. getCameraResolution picks one of two readers. The legacy reader has to open the
 * camera briefly, while the camera2 reader only reads characteristics from CameraManager. Both
 * readers find the largest width times height, divide it by one million, round half up to one
 * decimal and append the string resource h9.
 */
package com.ralrobex.spaceplus.hardware.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.boost.helper.DeviceModel;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CameraUtil {
    /**
     * 1: 表示只有前置
     * 2 表示只有后置
     * 3 表示即有前置,也有后置
     * @return
     */
    public static int getCameraType() {
        // Stays 0 when there are no cameras or when the camera service throws.
        int temp = 0;
        try {
            List<String> list = new ArrayList<>();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            if (numberOfCameras > 0) {
                for (int j = 0; j < numberOfCameras; j++) {
                    // The single CameraInfo is refilled for each index before its facing is
                    // checked.
                    Camera.getCameraInfo(j, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        list.add("camera_front");
                    }else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        list.add("camera_back");
                    }
                }
                if (list != null) {
                    if (list.size() == 1 && list.contains("camera_front")) {
                        temp = 1;
                    } else if (list.size() == 1 && list.contains("camera_back")) {
                        temp = 2;
                    } else if (list.size() >= 1 && list.contains("camera_back") && list.contains("camera_front")) {
                        temp = 3;
                    } else {
                        return temp;
                    }
                }
            }

        }catch (Exception e){
            NLog.printStackTrace(e);
        }
        return temp;
    }

    /**
     * 获取摄像头像素
     * 设备不支持时返回 ""，读取失败时返回 null
     */
    public static String getCameraResolution(int cameraId) {
        String result = "";
        // When DeviceModel.isNotOppo() is false, no camera is queried and the empty string is
        // returned.
        if (DeviceModel.isNotOppo()) {
            // camera2 exists from API 21, so older releases always use the legacy reader.
            if (Build.VERSION.SDK_INT < 21) {
                result = getResolutionByCamera1(cameraId);
            } else {
                //M578CA关闭camera2
                if (DeviceModel.isM578CA()) {
                    result = getResolutionByCamera1(cameraId);
                } else {
                    result = getResolutionByCamera2(cameraId);
                }
            }
        }

        return result;
    }


    private static String getResolutionByCamera1(int id) {
        String result = null;
        try {
            // Any failure is caught and leaves null, including Camera.open throwing because the
            // camera is busy or absent.
            Camera camera = Camera.open(id);
            //获取相机参数
            Camera.Parameters parameters;
            // Releasing in finally frees the camera even when getParameters throws; the size list
            // is read from the local parameters after release.
            try {
                parameters = camera.getParameters();
            } finally {
                //释放相机
                camera.release();
            }
            //获取相机图像所支持的分辨率
            List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
            if (pictureSizeList != null) {
                long maxSupportedPictureSize = 0;

                for (int i = 0; i < pictureSizeList.size(); i++) {
                    // Keeps the largest area seen, so the list order does not matter.
                    final long pictureSize = pictureSizeList.get(i).width * pictureSizeList.get(i).height;
                    maxSupportedPictureSize = maxSupportedPictureSize > pictureSize ? maxSupportedPictureSize : pictureSize;
                }

                // Example: 4032x3024 gives 12192768 pixels, which becomes 12.192768 here and 12.2
                // after rounding.
                float maxSupportedSize = maxSupportedPictureSize / 1000000f;
                BigDecimal bigDecimal = new BigDecimal(maxSupportedSize);
                double maxResolutionNewScale = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();//保留小数点后一位

                result = String.valueOf(maxResolutionNewScale) + " " +  ResourceUtils.getString3(R.string.h9);
            }
        } catch (Exception e) {
        }
        return result;
    }

    private static String getResolutionByCamera2(int id) {
        String cameraId = String.valueOf(id);
        String result = null;
        try {
            CameraManager cameraManager = (CameraManager) SpaceApplication.getContext().getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            // A missing map or an unsupported JPEG format throws inside the try, so the method
            // returns null.
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            List<Size> yuvSize = Arrays.asList(map.getOutputSizes(ImageFormat.JPEG));
            //取最大的图片尺寸
            Size maxSize = Collections.max(yuvSize, new SizeComparator());
            // The float multiplication avoids int overflow; for example, 4000x3000 gives 12.0
            // after rounding.
            float maxSupportedSize = (maxSize.getWidth() * (float) maxSize.getHeight()) / 1000000f;

            BigDecimal bigDecimal = new BigDecimal(maxSupportedSize);
            double maxResolutionNewScale = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();//保留小数点后一位

            result = String.valueOf(maxResolutionNewScale) + " " +  ResourceUtils.getString3(R.string.h9);
        } catch (Exception e) {
        }
        return result;
    }

}
