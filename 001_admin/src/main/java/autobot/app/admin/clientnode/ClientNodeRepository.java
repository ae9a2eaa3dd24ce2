/*
 * Spring Data JPA repository for stored client node rows, adding lookups by IP address or node
 * UUID to the inherited CRUD and specification queries.
 */
package autobot.app.admin.clientnode;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface ClientNodeRepository extends JpaRepository<ClientNodeEntity, Long>,
        JpaSpecificationExecutor<ClientNodeEntity> {
    ClientNodeEntity findByIpAddress(String ipAddress);

    ClientNodeEntity findByNodeUUID(String nodeUUID);

    /**
     * Each derived count uses a strict less-than, so a row equal to the argument is not counted.
     */
    long countAllByNetSpeedLongLessThan(Long netSpeedLong);

    long countAllByMemSizeLessThan(Long memSize);

    long countAllByMemSizeTotalAvailableLessThan(Long memSizeTotalAvailable);

    long countAllByUuidThinIdIsNotNull();

    /**
     * Groups every row by IP address and returns each address with how many rows share it.
     */
    @Query("SELECT ipAddress, count(1) as count FROM ClientNodeEntity GROUP BY ipAddress")
    List<ThinClientDBResult> countByIPAddress();
}
