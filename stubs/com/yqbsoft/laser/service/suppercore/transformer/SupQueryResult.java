/* Stand-in for the platform's page of results SupQueryResult. */
package com.yqbsoft.laser.service.suppercore.transformer;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SupQueryResult<T> {
    private List<T> list;
    private long total;
}
