package mirotec.mychat;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/*
This class switches the torch of the phone's camera that has a flash on and off,
through the camera2 camera manager.
 */
public class FlashLightUtilForL {
    private CameraManager camera_manager;
    private String camera_id;

    //Constructor. Gets a context as input and finds the camera that has a flash.
    public FlashLightUtilForL(Context context) {
        camera_manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : camera_manager.getCameraIdList()) {
                if (Boolean.TRUE.equals(camera_manager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    camera_id = id;
                    break;
                }
            }
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }

    //Turns the torch on
    public void turnOnFlashLight() {
        set_torch_mode(true);
    }

    //Turns the torch off
    public void turnOffFlashLight() {
        set_torch_mode(false);
    }

    private void set_torch_mode(boolean enabled) {
        try {
            camera_manager.setTorchMode(camera_id, enabled);
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
