/*
 * Carries the integer request code of one picker request.
 */
package picker;

public final class PickerRequest {
    public final int requestCode;

    public PickerRequest(int requestCode) {
        this.requestCode = requestCode;
    }
}
