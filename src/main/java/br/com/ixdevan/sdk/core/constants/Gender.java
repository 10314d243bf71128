/*
 * StringDef limiting annotated strings to "male" or "female". Source retention means only lint
 * checks it.
 */
package br.com.ixdevan.sdk.core.constants;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef
        ({Gender.MALE,
                Gender.FEMALE}
)
@Retention(RetentionPolicy.SOURCE)
public @interface Gender {
    String MALE = "male";
    String FEMALE = "female";
}
