package pfly.android.api.models;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Login reply: one "user" element per account; the first one is the logged-in user.
 */
@Root(strict = false)
public class PFLoginResponseModel {

    @ElementList(entry = "user", inline = true, required = false)
    private List<PFLoginUserModel> user;

    public List<PFLoginUserModel> getUser() {
        return user;
    }
}
