/*
 * Display text for a result: name, alert text and description, plus a language-mismatch flag.
 */
package space.a.a;

public class ShowInfo {
    public String name;
    public String alertInfo;
    public String description;

    public boolean resultLangMismatch;

	@Override
	public String toString() {
		return "ShowInfo{" +
				"mName='" + name + '\'' +
				", mAlertInfo='" + alertInfo + '\'' +
				", mDescription='" + description + '\'' +
				", mResultLangMissmatch=" + resultLangMismatch +
				'}';
	}
}
