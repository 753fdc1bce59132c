/*
 * Holds a map of attribute values, created through a Lombok builder and compared by content.
 */
package app.source.cache;

import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import java.util.Collections;
import java.util.Map;

@Getter
@EqualsAndHashCode
@ToString
@Builder(builderClassName = "SourceAttributesCacheBuilder")
public final class SourceAttributesCache {

    /**
     * When the builder never sets this field, it starts as an empty map instead of null.
     */
    @Builder.Default
    private final Map<Attribute, AttributeValue> attributes = Collections.emptyMap();

    public interface CacheCallback {
        void onCache(SourceAttributesCache cache);
    }
}
