/*
 * create registers a TextBinder for ProfileTexts and returns a new configurator; initialize posts
 * the ApiHolder2 setup through WorkerThreadHelper; the with methods write offsets into
 * ProfileSettings and return this for chaining.
 */
package unnamed;

import android.support.annotation.Size;

public class ProfileConfigurator {
    public static ProfileConfigurator create() {
        TextBinderRegistry.INSTANCE.register(new TextBinder() {
            @Override
            protected Class getTextsEnum() {
                return ProfileTexts.class;
            }
        });

        return new ProfileConfigurator();
    }

    public void initialize(final String apiToken, final String tokenType, @Size(2)final String headerName ) {


        // The API exists only once this posted task has run; ProfileController2 reads it later in
        // its own posted task.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ApiHolder2.INSTANCE.init(apiToken, tokenType, headerName);
            }
        });

    }


    public ProfileConfigurator withMarginTop(int topOffset){
        ProfileSettings.INSTANCE.setRightOffset(topOffset);
        return this;
    }

    public ProfileConfigurator withMarginBottom(int bottomOffset){
        ProfileSettings.INSTANCE.setLeftOffset(bottomOffset);
        return this;
    }
}
