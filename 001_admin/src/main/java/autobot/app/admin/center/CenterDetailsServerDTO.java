package autobot.app.admin.center;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The central server's answer to a center lookup: its code beside the center's fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@NoArgsConstructor
public class CenterDetailsServerDTO {
    private String code;
    private String centerName;
    private String uuid;
    private String referenceNumber;
    private String state;
    private String address;
    private String town;
    private String status;
    private int capacity;
    private int backupCapacity;
}
